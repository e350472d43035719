package device;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device an auth request comes from.
 */
public final class DeviceInfo {

    /**
     * Returns maker, model and Android release of the device, joined by '|'.
     */
    public static String collect(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
