// Stand-in for Huawei HMS ML's MLFaceAnalyzerSetting: the analyzer's options (the stand-in reads none of them).
package com.huawei.hms.mlsdk.face;

public class MLFaceAnalyzerSetting {

    /**
     * Setters here ignore their arguments, which HMS keeps in the created setting.
     */
    public static class Factory {
        public Factory setTracingAllowed(boolean allowed) {
            return this;
        }

        public Factory setKeyPointType(int type) {
            return this;
        }

        public Factory setFeatureType(int type) {
            return this;
        }

        public Factory setShapeType(int type) {
            return this;
        }

        public Factory setPerformanceType(int type) {
            return this;
        }

        public Factory setPoseDisabled(boolean disabled) {
            return this;
        }

        public MLFaceAnalyzerSetting create() {
            return new MLFaceAnalyzerSetting();
        }
    }
}
