package tooYoung;

/**
 * Configuration read by {@link CompositeEventSink} and {@link EventReporter}.
 */
public abstract class ReporterConfig {
    /**
     * When false, CompositeEventSink adds no EventReporter, so nothing is reported.
     */
    public abstract boolean isEnabled();

    public abstract String getName();

    /** 0 selects JSON serialization; other values select the binary form. */
    public abstract int getLevel();

}
