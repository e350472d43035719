/*
 * Provides the encoder singleton for FiveEntryMessage and, at class initialization, chains five
 * field descriptors with ids 1 to 5: each is built, wrapped by UiHelper.classMap with
 * Protobuf.class, and passed to Schemas.SchemaFactory.addField to get the next builder, and the
 * last is registered with CodecRegistry.Default.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class FiveEntryDescriptorRegistrar implements ObjectEncoder {
    public static final FiveEntryDescriptorRegistrar INSTANCE
            = new FiveEntryDescriptorRegistrar();

    @Override
    public final void encode(Object message, Object encoder) throws IOException {
        // Throws ClassCastException for any non-null message that is not a FiveEntryMessage; a
        // null message passes the cast.
        final FiveEntryMessage typedMessage = (FiveEntryMessage)(message);
        ObjectEncoderContext messageEncoder = (ObjectEncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, after INSTANCE is assigned, since static initializers execute in textual
            // order; each id is set before that builder's build() call on the following line.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder2 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder1.build()));
            descriptorBuilder2.fieldId = 2;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder3 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder2.build()));
            descriptorBuilder3.fieldId = 3;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder4 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder3.build()));
            descriptorBuilder4.fieldId = 4;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder5 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder4.build()));
            descriptorBuilder5.fieldId = 5;
            CodecRegistry.Default.register(UiHelper.classMap(Protobuf.class, descriptorBuilder5.build()));
        }
    }
}
