/*
 * Encoder for Label values. Loading the class first creates the shared INSTANCE. The static block
 * then chains field descriptors numbered 1 to 4 through describe and registers the last one with
 * CodecRegistry.instance, all within one class initialization. encode receives a Label and an
 * ObjectEncoderContext.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class LabelAdapter implements ObjectEncoder {
    public static final LabelAdapter INSTANCE = new LabelAdapter();

    // Builds descriptors for field numbers 1 to 4; only the last one is registered.
    static {
        // Each step builds the current builder, wraps it with classMap under the Protobuf.class
        // key and hands it to describe, so each builder is derived from the descriptor built just
        // before it.
        FieldDescriptors.Builder builder1 = new FieldDescriptors.Builder();
        builder1.number = 1;
        FieldDescriptors.Builder builder2 = Descriptors.ReflectionHelper.describe(
                UiHelper.classMap(Protobuf.class, builder1.build()));
        builder2.number = 2;
        FieldDescriptors.Builder builder3 = Descriptors.ReflectionHelper.describe(
                UiHelper.classMap(Protobuf.class, builder2.build()));
        builder3.number = 3;
        FieldDescriptors.Builder builder4 = Descriptors.ReflectionHelper.describe(
                UiHelper.classMap(Protobuf.class, builder3.build()));
        builder4.number = 4;
        CodecRegistry.instance.register(
                UiHelper.classMap(Protobuf.class, builder4.build()));
    }

    @Override
    public final void encode(Object obj, Object out) throws IOException {
        // A non-Label obj or a non-ObjectEncoderContext out fails here with ClassCastException; a
        // null obj passes the cast.
        Label label = (Label) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) out;
        // Unconditionally throws a NullPointerException.
        throw null;
    }
}
