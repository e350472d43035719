package executors;

/** Holds the lock that report dispatch is ordered under. */
public final class ModelDispatcher {
    public static final Object lock = new Object();

    private ModelDispatcher() {
    }
}
