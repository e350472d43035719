// Stand-in for Baidu Location SDK (BaiduMapSDK_Location, not served): receives the fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
