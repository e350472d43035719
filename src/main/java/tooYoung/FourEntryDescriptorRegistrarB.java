/*
 * Provides the encoder singleton for FourEntryMessageB and, at class initialization, chains four
 * field descriptors with ids 1 to 4 through Schemas.SchemaFactory.addField, wrapping each built
 * descriptor by UiHelper.classMap with Protobuf.class, and registers the fourth with
 * CodecRegistry.Default.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class FourEntryDescriptorRegistrarB implements ObjectEncoder {
    public static final FourEntryDescriptorRegistrarB INSTANCE
            = new FourEntryDescriptorRegistrarB();

    @Override
    public final void encode(Object message, Object encoder) throws IOException {
        // Throws ClassCastException for a non-null message that is not a FourEntryMessageB; null
        // passes the cast.
        final FourEntryMessageB typedMessage = (FourEntryMessageB)(message);
        ObjectEncoderContext messageEncoder = (ObjectEncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Executes once at class initialization, after INSTANCE is assigned; each fieldId is
            // set before that builder's build() is called in the next statement.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder2 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder1.build()));
            descriptorBuilder2.fieldId = 2;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder3 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder2.build()));
            descriptorBuilder3.fieldId = 3;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder4 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder3.build()));
            descriptorBuilder4.fieldId = 4;
            CodecRegistry.Default.register(UiHelper.classMap(Protobuf.class, descriptorBuilder4.build()));
        }
    }
}
