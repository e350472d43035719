package auth;

/**
 * The part an AuthSession set up for a request.
 */
public final class AuthResult {
    public final AuthRequest request;

    public AuthResult(AuthRequest request) {
        this.request = request;
    }
}
