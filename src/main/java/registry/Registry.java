package registry;

import java.util.ArrayList;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class Registry {
    /** The property maps registered so far, in order. */
    private static final ArrayList<Map> entries = new ArrayList<>();

    public static void register(Map properties) {
        entries.add(properties);
    }
}
