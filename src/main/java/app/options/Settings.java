package app.options;

/**
 * Options naming the API a MetadataStore logs for; built from a Builder's name.
 */
public final class Settings {
    public static final Settings DEFAULT = new Settings(null);

    public final String name;

    public Settings(String name) {
        this.name = name;
    }

    public static final class Builder {
        public String name;
    }
}
