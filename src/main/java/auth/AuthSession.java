package auth;

/**
 * Sets up the part an AuthRequest asks for.
 */
public final class AuthSession {

    public Object create(AuthRequest request) {
        return new AuthResult(request);
    }
}
