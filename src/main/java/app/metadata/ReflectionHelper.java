package app.metadata;

import app.parcel.FieldDescriptors;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class ReflectionHelper {
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static FieldDescriptors.Builder create(Map properties) {
        return new FieldDescriptors.Builder();
    }
}
