/*
 * Immutable record of fourteen strings that writes itself to an Android Parcel in SafeParcel
 * format. writeToParcel writes each string under its own field id, 1 for first through 14 for
 * fourteenth, between beginObjectHeader and finishObjectHeader. A SafeParcel reader matches fields
 * by id rather than by position, so these ids must stay the same when fields are added or
 * reordered. Android rebuilds instances through the static CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class MultiStringParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<MultiStringParcel> CREATOR = new MultiStringParcelCreatorB();

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final String sixth;
    public final String seventh;
    public final String eighth;
    public final String ninth;
    public final String tenth;
    public final String eleventh;
    public final String twelfth;
    public final String thirteenth;
    public final String fourteenth;

    public MultiStringParcel(String first, String second, String third, String fourth,
                             String fifth, String sixth, String seventh, String eighth,
                             String ninth, String tenth, String eleventh, String twelfth,
                             String thirteenth, String fourteenth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.fourteenth = fourteenth;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // 20293 is the object header marker
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // Each null string is left out because writeNull is false, so the reader sees no entry for
        // that id.
        SafeParcelWriter.writeString(dest, 1, this.first, false);
        SafeParcelWriter.writeString(dest, 2, this.second, false);
        SafeParcelWriter.writeString(dest, 3, this.third, false);
        SafeParcelWriter.writeString(dest, 4, this.fourth, false);
        SafeParcelWriter.writeString(dest, 5, this.fifth, false);
        SafeParcelWriter.writeString(dest, 6, this.sixth, false);
        SafeParcelWriter.writeString(dest, 7, this.seventh, false);
        SafeParcelWriter.writeString(dest, 8, this.eighth, false);
        SafeParcelWriter.writeString(dest, 9, this.ninth, false);
        SafeParcelWriter.writeString(dest, 10, this.tenth, false);
        SafeParcelWriter.writeString(dest, 11, this.eleventh, false);
        SafeParcelWriter.writeString(dest, 12, this.twelfth, false);
        SafeParcelWriter.writeString(dest, 13, this.thirteenth, false);
        SafeParcelWriter.writeString(dest, 14, this.fourteenth, false);
        // This goes back to the position that beginObjectHeader returned and fills in the byte
        // length of the fields written. validateObjectHeader on the reading side uses that length
        // to know where the object ends.
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
