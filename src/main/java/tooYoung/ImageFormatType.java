package tooYoung;

/** The pixel format of a reported input image. */
public enum ImageFormatType {
    BITMAP
}
