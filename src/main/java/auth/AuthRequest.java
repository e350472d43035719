package auth;

/**
 * What an AuthSession is asked to set up: a named part, whether it is on, and its mode.
 */
public final class AuthRequest {
    public final String name;
    public final boolean enabled;
    public final int mode;

    public AuthRequest(String name, boolean enabled, int mode) {
        this.name = name;
        this.enabled = enabled;
        this.mode = mode;
    }
}
