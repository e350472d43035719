/*
 * Provides a singleton ObjectEncoder for PayloadV. Loading the class chains five field
 * descriptors, passing each through UiHelper.classMap with Protobuf.class and then
 * ReflectionHelper.create to form the next builder, and registers the last one with
 * CodecRegistry.Registry. Its encode method writes nothing.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import reflection.ReflectionHelper;

public final class StubSerializerFive implements ObjectEncoder {
    /**
     * Static initializers run in textual order, so this instance exists before the block below
     * registers anything.
     */
    public static final StubSerializerFive INSTANCE = new StubSerializerFive();

    // Chains descriptors for tags 1 to 5 and registers the last one.
    static {
        // Each tag is set before its builder's descriptor() is taken, and that descriptor feeds
        // the next builder, so these steps must stay in this order.
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.tag = 1;
        FieldDescriptors.Builder field1 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder.descriptor()));
        field1.tag = 2;
        FieldDescriptors.Builder field2 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                field1.descriptor()));
        field2.tag = 3;
        FieldDescriptors.Builder field3 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                field2.descriptor()));
        field3.tag = 4;
        FieldDescriptors.Builder field4 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                field3.descriptor()));
        field4.tag = 5;
        // Only the tag 5 descriptor is registered; the earlier ones are used only to seed the next
        // builder.
        CodecRegistry.Registry.register(UiHelper.classMap(Protobuf.class,
                field4.descriptor()));
    }

    // Not implemented: always throws.
    @Override
    public final void encode(Object object, Object sink) throws IOException {
        // The casts run first, so an argument of the wrong type fails with ClassCastException
        // before the throw null, which raises NullPointerException.
        var value = (PayloadV) object;
        var writer = (ObjectEncoderContext) sink;
        throw null;
    }
}
