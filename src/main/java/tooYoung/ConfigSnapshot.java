package tooYoung;

/**
 * Immutable copy of the values held by an {@link ImageMetadata}.
 */
public final class ConfigSnapshot {
    public final Long timestampMillis;
    public final ClockSource clock;
    public final TransportOption transport;
    public final Integer initializer;
    public final Integer maxRetries;
    public final Integer maxElapsedTimeMillis;
    public final Integer maxTotalTimeMillis;

    /**
     * Copies each field as it stands now; later reassignments on m are not seen here, and null
     * values stay null.
     */
    public ConfigSnapshot(ImageMetadata m) {
        this.timestampMillis = m.timestampMillis;
        this.clock = m.clock;
        this.transport = m.transport;
        this.initializer = m.initializer;
        this.maxRetries = m.maxRetries;
        this.maxElapsedTimeMillis = m.maxElapsedTimeMillis;
        this.maxTotalTimeMillis = m.maxTotalTimeMillis;
    }
}
