// Stand-in for Huawei HMS ML's MLFace: a found face's box; the stand-in finds no contours or landmarks.
package com.huawei.hms.mlsdk.face;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public class MLFace {
    private final Rect border;

    public MLFace(Rect border) {
        this.border = border;
    }

    public Rect getBorder() {
        return border;
    }

    public List<MLFaceShape> getFaceShapeList() {
        return Collections.emptyList();
    }

    public List<MLFaceKeyPoint> getFaceKeyPoints() {
        return Collections.emptyList();
    }
}
