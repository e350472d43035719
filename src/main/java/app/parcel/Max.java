package app.parcel;

import java.util.HashSet;

/** The model names seen in reports, and the locale tag format the reports use. */
public final class Max {
    public static final Max skipCodes = new Max();

    private final HashSet<String> names = new HashSet<>();

    public synchronized void record(String name) {
        names.add(name);
    }

    /** Locale tags are written as BCP 47 language tags (Locale.toLanguageTag). */
    public static final class TagFormat {
    }
}
