package auth;

/**
 * Collects the settings of an AuthRequest field by field.
 */
public final class AuthBuilder {
    public String name;
    public Boolean enabled;
    public int mode;

    public AuthRequest build() {
        return new AuthRequest(name, enabled != null && enabled, mode);
    }
}
