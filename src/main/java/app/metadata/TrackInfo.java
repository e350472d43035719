/*
 * Mutable holder for one media track's descriptive and technical metadata, with public fields that
 * start as an empty string or zero rather than null.
 */
package app.metadata;

public final class TrackInfo implements Cloneable {
    public String title = "";
    public String artist = "";
    public String album = "";
    public String genre = "";
    public String path = "";
    public String url = "";
    public String mimeType = "";
    public String codec = "";
    public String language = "";
    /**
     * Numeric fields use zero to mean unset.
     */
    public int bitrate = 0;
    public String encoding = "";
    public long durationMs = 0;
    public int sampleRate = 0;
    public String label = "";
    public String subtitle = "";
    public String comment = "";
    public long sizeBytes = 0;
    public int channels = 0;
}
