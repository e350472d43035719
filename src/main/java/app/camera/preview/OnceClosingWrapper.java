package app.camera.preview;

/**
 * The closed flag is read and set under the instance lock, so concurrent close calls reach the
 * wrapped resource once.
 */
public final class OnceClosingWrapper extends SizedResource {
    public boolean closed = false;

    public OnceClosingWrapper(ImageResource resource) {
        super(resource);
    }

    // Closes the wrapped resource only on the first call
    @Override
    public final synchronized void close() {
        if (!closed) {
            closed = true;
            super.close();
        }
    }
}
