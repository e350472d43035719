package props;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The property map of one encoder field. */
public final class FieldProperties {

    /** An unmodifiable copy, so that later changes to the given map do not reach the field. */
    public static Map<Class<?>, Object> fromMap(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<Class<?>, Object>(map));
    }
}
