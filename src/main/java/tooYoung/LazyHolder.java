package tooYoung;

public final class LazyHolder {

    public static LazyHolder instance;

    /**
     * Synchronized so concurrent first calls create exactly one instance.
     */
    public static synchronized void ensureInitialized() {
        if (instance == null) {
            instance = new LazyHolder();
        }
    }
}
