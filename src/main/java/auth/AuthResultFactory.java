package auth;

/**
 * Holds the app's one AuthSession; callers create it under this class's lock.
 */
public final class AuthResultFactory {
    public static AuthSession instance;

    private AuthResultFactory() {
    }
}
