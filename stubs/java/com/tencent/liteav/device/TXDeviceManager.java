// Stand-in for Tencent LiteAV's TXDeviceManager: keeps which camera (front or back) is in use.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private volatile boolean frontCamera = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }
}
