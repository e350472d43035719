package core;

import android.content.Context;

/**
 * The application context, once it is set; null before.
 */
public final class AppContextHolder {
    public static Context context;
}
