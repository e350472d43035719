/*
 * Immutable logging settings made of a library name, an on/off flag and an int event type, which
 * AbstractSpec reads through getTitle, isEnabled and getLevel. equals compares through those
 * getters against any AbstractSpec, so an instance of another subclass with matching values counts
 * as equal. hashCode mixes the three fields, and toString prints them.
 */
package app.parcel;

public final class LoggingOptions extends AbstractSpec {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof AbstractSpec) {
            AbstractSpec other = (AbstractSpec) obj;
            // libraryName must be non-null here and in hashCode and toString, or a
            // NullPointerException is thrown.
            return this.libraryName.equals(other.getTitle()) &&
                    this.enableFirelog == other.isEnabled() &&
                    this.firelogEventType == other.getLevel();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.libraryName.hashCode();
        result = (result ^ 1000003) * 1000003;
        // The flag is folded in as 1231 for true and 1237 for false, the same values
        // Boolean.hashCode uses.
        result = (result ^ (true == this.enableFirelog ? 1231 : 1237)) * 1000003;
        return result ^ this.firelogEventType;
    }

    @Override
    public final String toString() {
        String name = this.libraryName;
        boolean enabled = this.enableFirelog;
        int eventType = this.firelogEventType;
        int len = name.length();
        // 84 is the 68 fixed characters plus at most 5 for the boolean and 11 for an int such as
        // -2147483648, so the builder never has to grow.
        return new StringBuilder(84 + len)
                .append("MLKitLoggingOptions{libraryName=")
                .append(name)
                .append(", enableFirelog=")
                .append(enabled)
                .append(", firelogEventType=")
                .append(eventType)
                .append("}")
                .toString();
    }

    public LoggingOptions(String libraryName, boolean enableFirelog, int firelogEventType) {
        this.libraryName = libraryName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }

    @Override
    public final boolean isEnabled() {
        return this.enableFirelog;
    }

    @Override
    public final String getTitle() {
        return this.libraryName;
    }

    @Override
    public final int getLevel() {
        return this.firelogEventType;
    }
}
