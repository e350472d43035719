/*
 * Holds the shared int DEFAULT_LEVEL, whose value is 0.
 */
package tooYoung;

import java.util.HashMap;

public final class Constants {
    public static final int DEFAULT_LEVEL = 0;

    static {
        new HashMap<>();
    }
}
