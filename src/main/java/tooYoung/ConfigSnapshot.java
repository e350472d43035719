/*
 * Copies seven fields of an ImageMetadata into final fields at construction, so later reassignment
 * of that metadata's fields is not seen here; objects such as the source and format are shared by
 * reference, not duplicated.
 */
package tooYoung;

/**
 * Immutable copy of the values held by an {@link ImageMetadata}.
 */
public final class ConfigSnapshot {
    public final Long timestampMillis;
    public final ImageSource clock;
    public final ImageFormatType transport;
    public final Integer initializer;
    public final Integer maxRetries;
    public final Integer maxElapsedTimeMillis;
    public final Integer maxTotalTimeMillis;

    public ConfigSnapshot(ImageMetadata m) {
        this.timestampMillis = m.durationMillis;
        this.clock = m.source;
        this.transport = m.format;
        this.initializer = m.sizeBytes;
        this.maxRetries = m.height;
        this.maxElapsedTimeMillis = m.width;
        this.maxTotalTimeMillis = m.rotation;
    }
}
