package schema;

import descriptor.FieldDescriptorBuilder;
import java.util.Map;
import tooYoung.FieldDescriptors;

/** Field-descriptor helpers of the encoders that name this class. */
public final class SchemaFactory {
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static FieldDescriptors.FieldDescriptorBuilder create(Map properties) {
        return new FieldDescriptors.FieldDescriptorBuilder();
    }
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static FieldDescriptorBuilder build(Map properties) {
        return new FieldDescriptorBuilder();
    }
}
