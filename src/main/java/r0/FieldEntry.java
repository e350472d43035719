package r0;

import com.google.firebase.encoders.FieldDescriptor;

import java.lang.annotation.Annotation;
import java.util.Map;

/** Makes the encoder field descriptors of LogEventEncoder. */
public final class FieldEntry {

    /** The descriptor of the named field, carrying each property of the map. */
    public static FieldDescriptor of(String name, Map<Class<?>, Object> properties) {
        FieldDescriptor.Builder builder = FieldDescriptor.builder(name);
        for (Object property : properties.values()) {
            builder.withProperty((Annotation) property);
        }
        return builder.build();
    }
}
