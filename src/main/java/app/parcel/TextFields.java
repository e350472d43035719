/*
 * Carries fourteen optional strings across a Parcel in the safe-parcel format. writeToParcel opens
 * one object header, writes value2 to value15 each under the field id equal to its number, and
 * closes the header so its length covers every field written. Ids start at 2; nothing is written
 * under id 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that TextFieldsCreator reads: each value under the field id it is read from. */
public final class TextFields extends AbstractSafeParcelable {

    /**
     * Android finds this static CREATOR by name when it unparcels the class.
     */
    public static final Parcelable.Creator<TextFields> CREATOR = new TextFieldsCreator();

    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;
    public final String value7;
    public final String value8;
    public final String value9;
    public final String value10;
    public final String value11;
    public final String value12;
    public final String value13;
    public final String value14;
    public final String value15;

    /**
     * Arguments are taken in field-id order, value2 first. Swapping two of these same-typed
     * arguments compiles silently and puts the value in the wrong field.
     */
    public TextFields(String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, String value12, String value13, String value14, String value15) {
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
        this.value15 = value15;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned position marks where the object's length goes. It must be passed to
        // finishObjectHeader after the last field, or the reader cannot find the object's end.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // Passing false means a null value is left out rather than written as a null field, so the
        // reader sees that id as missing and keeps its default.
        SafeParcelWriter.writeString(dest, 2, this.value2, false);
        SafeParcelWriter.writeString(dest, 3, this.value3, false);
        SafeParcelWriter.writeString(dest, 4, this.value4, false);
        SafeParcelWriter.writeString(dest, 5, this.value5, false);
        SafeParcelWriter.writeString(dest, 6, this.value6, false);
        SafeParcelWriter.writeString(dest, 7, this.value7, false);
        SafeParcelWriter.writeString(dest, 8, this.value8, false);
        SafeParcelWriter.writeString(dest, 9, this.value9, false);
        SafeParcelWriter.writeString(dest, 10, this.value10, false);
        SafeParcelWriter.writeString(dest, 11, this.value11, false);
        SafeParcelWriter.writeString(dest, 12, this.value12, false);
        SafeParcelWriter.writeString(dest, 13, this.value13, false);
        SafeParcelWriter.writeString(dest, 14, this.value14, false);
        SafeParcelWriter.writeString(dest, 15, this.value15, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
