/*
 * Implements a Firebase ObjectEncoder for Payload values and exposes one shared INSTANCE. Class
 * initialization runs a static block that chains seven field-descriptor builders, each fed the
 * previous build result, and registers only the final result with CodecRegistry.registry once.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.metadata.ReflectionHelper;
import java.io.IOException;

public final class SchemaWriter implements ObjectEncoder {
    /**
     * Assigned before the static block runs, because static initializers execute in textual order.
     */
    public static final SchemaWriter INSTANCE = new SchemaWriter();

    static {
        // Each builder is derived from the previous one's result, with tags 1 to 7.
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        // The tag is set before build() so the first descriptor carries tag 1.
        builder.tag = 1;
        FieldDescriptors.Builder builder2 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder.build()));
        builder2.tag = 2;
        FieldDescriptors.Builder builder3 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder2.build()));
        builder3.tag = 3;
        FieldDescriptors.Builder builder4 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder3.build()));
        builder4.tag = 4;
        FieldDescriptors.Builder builder5 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder4.build()));
        builder5.tag = 5;
        FieldDescriptors.Builder builder6 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder5.build()));
        builder6.tag = 6;
        FieldDescriptors.Builder builder7 = ReflectionHelper.create(UiHelper.classMap(Protobuf.class,
                builder6.build()));
        builder7.tag = 7;
        // The six earlier build results serve only as inputs to the next step.
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class,
                builder7.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException unless the caller passes a Payload and an
        // ObjectEncoderContext.
        Payload value = (Payload) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) obj2;
        throw null;
    }
}
