/*
 * Encodes MarkerC values for a Firebase ObjectEncoder, and on class initialization registers field
 * descriptors tagged 1 to 6 under the Protobuf annotation class. Tags 1 to 5 pass through
 * ReflectionHelper.register, and the builder it returns takes the next tag. Tag 6 is added
 * directly to CodecRegistry.registry. The encode method casts its arguments and then throws.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.ReflectionHelper;
import java.io.IOException;

public final class SchemaWriterA implements ObjectEncoder {
    /**
     * This shared instance is created before the static block below runs, because static
     * initializers execute in textual order.
     */
    public static final SchemaWriterA INSTANCE = new SchemaWriterA();

    // Registers field descriptors for tags 1 to 6, each builder coming from the previous registration.
    static {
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
        // The last descriptor does not go through ReflectionHelper.register, so no further builder
        // is produced after tag 6.
        CodecRegistry.registry.add(UiHelper.classMap(Protobuf.class,
                builder5.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // Both casts are checked, so an argument of the wrong type ends in ClassCastException
        // rather than the NullPointerException below.
        MarkerC marker = (MarkerC) value;
        ObjectEncoderContext wireWriter = (ObjectEncoderContext) writer;
        // Always fails with a NullPointerException.
        throw null;
    }
}
