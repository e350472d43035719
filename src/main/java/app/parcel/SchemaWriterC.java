/*
 * Encodes Item values for a Firebase ObjectEncoder, and on class initialization registers three
 * field descriptors tagged 1 to 3 under the Protobuf annotation class. The last descriptor is
 * added directly to CodecRegistry.registry. The encode method casts its arguments and then throws.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.ReflectionHelper;
import java.io.IOException;

public final class SchemaWriterC implements ObjectEncoder {
    public static final SchemaWriterC INSTANCE = new SchemaWriterC();

    // Registers field descriptors for tags 1 to 3, each builder coming from the previous registration.
    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.tag = 1;
        FieldDescriptors.Builder builder1 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder.build()));
        builder1.tag = 2;
        FieldDescriptors.Builder builder2 = ReflectionHelper.register(UiHelper.classMap(Protobuf.class,
                builder1.build()));
        builder2.tag = 3;
        // Tag 3 is the final descriptor, so it is added to the registry instead of going through
        // ReflectionHelper.register.
        CodecRegistry.registry.add(UiHelper.classMap(Protobuf.class,
                builder2.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        Item item = (Item) value;
        ObjectEncoderContext wireWriter = (ObjectEncoderContext) writer;
        // Always fails with a NullPointerException.
        throw null;
    }
}
