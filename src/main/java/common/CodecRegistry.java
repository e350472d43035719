package common;

/** String joining that SignatureUtil uses. */
public final class CodecRegistry {

    /** The three parts joined in order, with nothing between them. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
