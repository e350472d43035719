/*
 * Provides the encoder singleton for SingleEntryMessageB and, at class initialization, builds one
 * field descriptor with id 1, wraps it by UiHelper.classMap with Protobuf.class and registers it
 * with CodecRegistry.Default.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class SingleEntryDescriptorRegistrarB implements ObjectEncoder {
    public static final SingleEntryDescriptorRegistrarB INSTANCE
            = new SingleEntryDescriptorRegistrarB();

    @Override
    public final void encode(Object message, Object encoder) throws IOException {
        // A non-null message of another type makes this cast throw ClassCastException.
        final SingleEntryMessageB typedMessage = (SingleEntryMessageB)(message);
        ObjectEncoderContext messageEncoder = (ObjectEncoderContext) encoder;
        // There is no encoding body: every call fails with a NullPointerException.
        throw null;
    }

    static {
        {
            // Runs once, after INSTANCE is assigned, as static initializers follow textual order.
            final ProtoField.FieldDescriptorBuilder descriptorBuilder1 = new ProtoField.FieldDescriptorBuilder();
            descriptorBuilder1.fieldId = 1;
            CodecRegistry.Default.register(UiHelper.classMap(Protobuf.class, descriptorBuilder1.build()));
        }
    }
}
