package app.parcel;

import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class Helpers {
    public static final class ReflectionHelper {
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static FieldDescriptors.Tag wrap(Map properties) {
            return new FieldDescriptors.Tag();
        }
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static CodecSpec.Builder register(Map properties) {
            return new CodecSpec.Builder();
        }
    }
}
