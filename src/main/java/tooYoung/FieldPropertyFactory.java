package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import java.util.HashMap;

/** Field-descriptor helpers of the encoders that name this class. */
public final class FieldPropertyFactory {
    public static final FieldPropertyFactory INSTANCE = new FieldPropertyFactory();

    /** A new one-entry property map, keyed by the annotation type. */
    public static HashMap create(Class type, Protobuf property) {
        HashMap map = new HashMap();
        map.put(type, property);
        return map;
    }
}
