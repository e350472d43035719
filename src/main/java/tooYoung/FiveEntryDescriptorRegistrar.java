package tooYoung;

import java.io.IOException;

public final class FiveEntryDescriptorRegistrar implements codec.MessageCodec {
    public static final FiveEntryDescriptorRegistrar INSTANCE
            = new FiveEntryDescriptorRegistrar();

    @Override
    public final void write(Object message, Object encoder) throws IOException {
        // A message of another type fails here with ClassCastException before the throw is
        // reached. A null message passes the cast.
        final FiveEntryMessage typedMessage = (FiveEntryMessage)(message);
        codec.EncoderContext messageEncoder = (codec.EncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, at class initialization, after INSTANCE is created, because static code
            // runs in textual order.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            // Each fieldId is set before its build call, and that descriptor feeds the add
            // returning the next builder, so ids run 1 to 5.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder2 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder1.build()));
            descriptorBuilder2.fieldId = 2;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder3 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder2.build()));
            descriptorBuilder3.fieldId = 3;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder4 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder3.build()));
            descriptorBuilder4.fieldId = 4;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder5 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder4.build()));
            descriptorBuilder5.fieldId = 5;
            // Only the fifth descriptor is passed to register itself.
            CodecRegistry.Default.register(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, descriptorBuilder5.build()));
        }
    }
}
