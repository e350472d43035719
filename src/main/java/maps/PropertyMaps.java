package maps;

import com.google.firebase.encoders.proto.Protobuf;
import java.util.HashMap;

/** Field-descriptor helpers of the encoders that name this class. */
public final class PropertyMaps {
    /** A new one-entry property map, keyed by the annotation type. */
    public static HashMap singleton(Class type, Protobuf property) {
        HashMap map = new HashMap();
        map.put(type, property);
        return map;
    }
}
