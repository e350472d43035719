package tooYoung;

import java.io.IOException;

public final class SingleEntryDescriptorRegistrarB implements codec.MessageCodec {
    public static final SingleEntryDescriptorRegistrarB INSTANCE
            = new SingleEntryDescriptorRegistrarB();

    @Override
    public final void write(Object message, Object encoder) throws IOException {
        // A message of another type fails here with ClassCastException before the throw. A null
        // message passes the cast.
        final SingleEntryMessageB typedMessage = (SingleEntryMessageB)(message);
        codec.EncoderContext messageEncoder = (codec.EncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, at class initialization. Field 1's descriptor goes straight to register.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            CodecRegistry.Default.register(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder1.build()));
        }
    }
}
