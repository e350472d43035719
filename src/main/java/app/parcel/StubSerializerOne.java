package app.parcel;

import codec.MessageCodec;
import codec.MessageSink;
import java.io.IOException;
import reflection.ReflectionHelper;

public final class StubSerializerOne implements MessageCodec {
    /**
     * Assigned before the static block below runs, since static initializers execute in source
     * order.
     */
    public static final StubSerializerOne INSTANCE = new StubSerializerOne();

    // Chains descriptors for tags 1 to 3 and registers the last one.
    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.tag = 1;
        FieldDescriptors.Builder field1 = ReflectionHelper.create(UiHelper.Mapping.classMap(Payload.class,
                builder.descriptor()));
        field1.tag = 2;
        FieldDescriptors.Builder field2 = ReflectionHelper.create(UiHelper.Mapping.classMap(Payload.class,
                field1.descriptor()));
        field2.tag = 3;
        CodecRegistry.Registry.register(UiHelper.Mapping.classMap(Payload.class,
                field2.descriptor()));
    }

    // Not implemented: always throws.
    @Override
    public final void write(Object object, Object sink) throws IOException {
        // A non-null argument of the wrong type fails here with ClassCastException, while null
        // passes both casts.
        var value = (NullHashStub) object;
        var writer = (MessageSink) sink;
        // Throwing null raises NullPointerException.
        throw null;
    }
}
