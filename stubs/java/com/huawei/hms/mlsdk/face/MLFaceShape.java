// Stand-in for Huawei HMS ML's MLFaceShape: one contour of a face, by type.
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.common.MLPosition;

import java.util.List;

public class MLFaceShape {
    private final int faceShapeType;
    private final List<MLPosition> points;

    public MLFaceShape(int faceShapeType, List<MLPosition> points) {
        this.faceShapeType = faceShapeType;
        this.points = points;
    }

    public int getFaceShapeType() {
        return faceShapeType;
    }

    public List<MLPosition> getPoints() {
        return points;
    }
}
