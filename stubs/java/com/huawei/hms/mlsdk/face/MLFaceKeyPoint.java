// Stand-in for Huawei HMS ML's MLFaceKeyPoint: a landmark of a face.
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.common.MLPosition;

public class MLFaceKeyPoint {
    private final MLPosition point;

    public MLFaceKeyPoint(MLPosition point) {
        this.point = point;
    }

    public MLPosition getPoint() {
        return point;
    }
}
