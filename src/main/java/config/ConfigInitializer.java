/*
 * The constructor builds an authentication request with name "common", enabled set to true and
 * mode 1. It then passes that request to the shared AuthResultFactory instance. The instance is
 * created lazily as an AuthSession while holding the class lock, so threads that lock the same
 * class create only one session.
 */
package config;

import auth.AuthBuilder;
import auth.AuthRequest;
import auth.AuthResult;
import auth.AuthResultFactory;
import auth.AuthSession;

public final class ConfigInitializer {
    public ConfigInitializer() {
        synchronized (AuthResultFactory.class) {
            AuthBuilder builder = new AuthBuilder();
            builder.name = "common";
            builder.enabled = Boolean.TRUE;
            builder.mode = 1;
            AuthRequest request = builder.build();
            // This lock is reentrant on the lock already held, so nesting it cannot deadlock.
            synchronized (AuthResultFactory.class) {
                if (AuthResultFactory.instance == null) {
                    AuthResultFactory.instance = new AuthSession();
                }
                AuthResult result = (AuthResult) AuthResultFactory.instance.create(request);
            }
        }
    }
}
