/*
 * Provides a singleton ObjectEncoder for NullEquality. Class initialization builds three
 * descriptors in sequence via UiHelper.classMap with Protobuf.class and ReflectionHelper.create,
 * and hands only the tag 3 descriptor to CodecRegistry.Registry. The encode method never writes to
 * the context.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import reflection.ReflectionHelper;

public final class StubSerializerThree implements ObjectEncoder {
    /**
     * Created before the registration below, since static initializers run in textual order.
     */
    public static final StubSerializerThree INSTANCE = new StubSerializerThree();

    // Chains descriptors for tags 1 to 3 and registers the last one.
    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.tag = 1;
        FieldDescriptors.Builder field1 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder.descriptor()));
        field1.tag = 2;
        FieldDescriptors.Builder field2 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                field1.descriptor()));
        field2.tag = 3;
        CodecRegistry.Registry.register(UiHelper.classMap(Protobuf.class,
                field2.descriptor()));
    }

    // Not implemented: always throws.
    @Override
    public final void encode(Object object, Object sink) throws IOException {
        // Casting happens first, so a mismatched argument raises ClassCastException before throw
        // null raises NullPointerException.
        var value = (NullEquality) object;
        var writer = (ObjectEncoderContext) sink;
        throw null;
    }
}
