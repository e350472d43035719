package util;

/** String joining that SignatureUtil uses. */
public final class StringUtil {

    /** Appends the three parts in order to the builder and returns its text. */
    public static String appendSignature(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
