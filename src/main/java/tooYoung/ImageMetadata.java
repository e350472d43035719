package tooYoung;

/** The facts reported about one input image, filled in field by field before a snapshot is taken. */
public final class ImageMetadata {
    public ImageSource source;
    public ImageFormatType format;
    public Integer sizeBytes;
    public Integer height;
    public Integer width;
    public Long durationMillis;
    public Integer rotation;
}
