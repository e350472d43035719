/*
 * Provides the encoder singleton for TwoEntryMessageA and, at class initialization, builds
 * descriptor 1, passes it wrapped by UiHelper.classMap with Protobuf.class to
 * Schemas.SchemaFactory.addField for builder 2, and registers descriptor 2 with
 * CodecRegistry.Default.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class TwoEntryDescriptorRegistrarA implements ObjectEncoder {
    public static final TwoEntryDescriptorRegistrarA INSTANCE
            = new TwoEntryDescriptorRegistrarA();

    @Override
    public final void encode(Object message, Object encoder) throws IOException {
        // Throws ClassCastException for a non-null message of another type; null passes.
        final TwoEntryMessageA typedMessage = (TwoEntryMessageA)(message);
        ObjectEncoderContext messageEncoder = (ObjectEncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, after INSTANCE is assigned; id 1 is set before build() is called on the
            // next line.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            final ProtoField.FieldDescriptorBuilder descriptorBuilder2 = Schemas.SchemaFactory.addField(UiHelper.classMap(Protobuf.class, descriptorBuilder1.build()));
            descriptorBuilder2.fieldId = 2;
            CodecRegistry.Default.register(UiHelper.classMap(Protobuf.class, descriptorBuilder2.build()));
        }
    }
}
