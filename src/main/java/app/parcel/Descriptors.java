package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import java.util.HashMap;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class Descriptors {
    public static final class ReflectionHelper {
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static FieldDescriptors.Builder describe(Map properties) {
            return new FieldDescriptors.Builder();
        }
    }

    public static final class Factory {
        /** A new one-entry property map, keyed by the annotation type. */
        public static HashMap of(Class type, Protobuf property) {
            HashMap map = new HashMap();
            map.put(type, property);
            return map;
        }
    }
}
