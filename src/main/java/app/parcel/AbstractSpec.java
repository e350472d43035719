package app.parcel;

/**
 * isEnabled decides whether CompositeDispatcher adds a RequestHandler for this spec.
 */
public abstract class AbstractSpec {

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

    /**
     * Getter
     *
     * @return the level
     */
    public abstract int getLevel();

}
