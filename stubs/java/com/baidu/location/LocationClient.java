// Stand-in for Baidu Location SDK (BaiduMapSDK_Location, native, not served): the fix is the place set in the app's "baidu_location" settings (keys province, city); with none set, no fix (null).
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String SETTINGS = "baidu_location";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Delivers one fix on the main thread (the setting is read again on each start). */
    public void start() {
        handler.post(() -> {
            SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
            String province = settings.getString("province", null);
            String city = settings.getString("city", null);
            BDLocation location = null;
            if (province != null || city != null) {
                location = option.needAddress ? new BDLocation(province, city) : new BDLocation(null, null);
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** Stops the client: a fix that start() has not yet delivered is dropped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
