/*
 * Encodes Config values for a Firebase ObjectEncoder, and on class initialization registers six
 * field descriptors, tags 1 to 6, under the Protobuf annotation class. Each of the first five
 * builds is passed to ReflectionHelper.register, and the builder it returns receives the next tag.
 * The sixth build goes into CodecRegistry.registry. Encoding casts the inputs and then throws.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.ReflectionHelper;
import java.io.IOException;

public final class SchemaWriterB implements ObjectEncoder {
    /**
     * Callers use this singleton; it is constructed before the static block because static
     * initializers run in source order.
     */
    public static final SchemaWriterB INSTANCE = new SchemaWriterB();

    // Registers field descriptors for tags 1 to 6, each builder coming from the previous registration.
    static {
        // Only the first builder is created here; the builders for tags 2 to 6 are the ones
        // returned by ReflectionHelper.register.
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.tag = 1;
        FieldDescriptors.Builder builder1 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder.build()));
        builder1.tag = 2;
        FieldDescriptors.Builder builder2 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder1.build()));
        builder2.tag = 3;
        FieldDescriptors.Builder builder3 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder2.build()));
        builder3.tag = 4;
        FieldDescriptors.Builder builder4 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder3.build()));
        builder4.tag = 5;
        FieldDescriptors.Builder builder5 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder4.build()));
        builder5.tag = 6;
        CodecRegistry.registry.add(UiHelper.classMap(Protobuf.class,
                builder5.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // A non-Config value or a non-ObjectEncoderContext writer throws ClassCastException here first; null
        // passes the casts.
        Config config = (Config) value;
        ObjectEncoderContext wireWriter = (ObjectEncoderContext) writer;
        // Always fails with a NullPointerException.
        throw null;
    }
}
