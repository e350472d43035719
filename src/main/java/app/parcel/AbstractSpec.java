package app.parcel;

import tooYoung.ReporterConfig;

/**
 * isEnabled decides whether CompositeDispatcher adds a RequestHandler for this spec.
 */
public abstract class AbstractSpec extends ReporterConfig {

    /**
     * Gets an indicator specifying whether this instance contains an enabled value.
     *
     * @return an indicator specifying whether this instance contains an enabled value
     */
    public abstract boolean isEnabled();

    /**
     * Getter
     *
     * @return the title
     */

    public abstract String getTitle();

    /** The title names the report session built for this spec. */
    @Override
    public String getName() {
        return getTitle();
    }

    /**
     * Getter
     *
     * @return the level
     */
    public abstract int getLevel();

}
