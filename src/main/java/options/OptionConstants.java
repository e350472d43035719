/*
 * A single shared integer constant whose value is zero.
 */
package options;

public final class OptionConstants {
    public static final int DEFAULT_VALUE = 0;
}
