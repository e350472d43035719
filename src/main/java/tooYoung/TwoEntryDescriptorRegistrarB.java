package tooYoung;

import java.io.IOException;

public final class TwoEntryDescriptorRegistrarB implements codec.MessageCodec {
    public static final TwoEntryDescriptorRegistrarB INSTANCE
            = new TwoEntryDescriptorRegistrarB();

    @Override
    public final void write(Object message, Object encoder) throws IOException {
        // A message of another type fails here with ClassCastException before the throw is
        // reached. A null message passes the cast.
        final TwoEntryMessageB typedMessage = (TwoEntryMessageB)(message);
        codec.EncoderContext messageEncoder = (codec.EncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, at class initialization, after INSTANCE exists. Field 1's descriptor
            // feeds the add call that yields builder 2. Only field 2's descriptor reaches
            // register.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder2 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder1.build()));
            descriptorBuilder2.fieldId = 2;
            CodecRegistry.Default.register(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder2.build()));
        }
    }
}
