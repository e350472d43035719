package config;

import encoding.FieldDescriptorBuilder;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class DescriptorConfig {
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static FieldDescriptorBuilder configure(Map properties) {
        return new FieldDescriptorBuilder();
    }
}
