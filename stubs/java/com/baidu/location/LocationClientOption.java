// Stand-in for Baidu Location SDK (BaiduMapSDK_Location, not served): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;
    boolean newVersionRgc;
    boolean onceLocation;
    private boolean needAltitude;

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setNeedNewVersionRgc(boolean need) {
        newVersionRgc = need;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public boolean isNeedAltitude() {
        return needAltitude;
    }

    public void setNeedAltitude(boolean need) {
        needAltitude = need;
    }
}
