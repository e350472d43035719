/*
 * Lazily opens the "aegis" preferences file in private mode (0) and caches it in a static field.
 * The first caller's context decides where the file lives, and every later call returns that same
 * instance whatever context it passes.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class PreferencesProvider {
    public static SharedPreferences preferences;

    public static synchronized SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (PreferencesProvider.class) {
            if (preferences == null) {
                // Use device-protected storage where available so the preferences are readable before unlock.
                if (Build.VERSION.SDK_INT >= 24) {
                    preferences = context.createDeviceProtectedStorageContext().getSharedPreferences("aegis", 0);
                } else {
                    // Below API 24 there is no device-protected storage, so the application
                    // context's ordinary preferences are used.
                    preferences = context.getApplicationContext().getSharedPreferences("aegis", 0);
                }
            }
            sharedPreferences = preferences;
        }
        return sharedPreferences;
    }
}
