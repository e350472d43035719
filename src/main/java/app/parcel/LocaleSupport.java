package app.parcel;

/** Holds the locale tag format report requests use. */
public final class LocaleSupport {
    public static final class Defaults {
        public static final Max.TagFormat tagFormat = new Max.TagFormat();
    }
}
