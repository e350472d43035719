/*
 * Lists three thickness values whose fixed codes 0, 1 and 2 are what getNumber reports to the
 * proto encoder.
 */
package app.parcel;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum ThicknessType implements ProtoEnum {
    TYPE_UNKNOWN(0), TYPE_THIN(1), TYPE_THICK(2);

    public final int code;

    ThicknessType(int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return code;
    }

}
