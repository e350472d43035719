package tooYoung;

/** Where a reported input image came from. */
public enum ImageSource {
    BITMAP
}
