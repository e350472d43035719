/*
 * A Parcelable result record that serializes itself with SafeParcelWriter. writeToParcel opens an
 * object header, writes each field under its own numbered id from 2 to 18, then closes the header
 * so the total length is filled in. SafeParcel readers locate each field by its id, so these ids
 * must stay stable for CREATOR to rebuild the object.
 */
package app.parcel;

import android.graphics.Point;
import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class ResultPayload extends AbstractSafeParcelable {
    public int code;
    public String title;
    public String subtitle;
    public int rank;
    public Point[] corners;
    public Attributes attributes;
    public IdLabel idLabel;
    public TextPair textPair;
    public TaggedEntry taggedEntry;
    public NamePair namePair;
    public DetailsRecord details;
    public ParcelRecord parcelRecord;
    public ContactRecord contact;
    public LocationRecord location;
    public byte[] data;
    public boolean flag;
    public double score;
    public static final Parcelable.Creator<ResultPayload> CREATOR = new ResultPayloadCreator();

    /**
     * Leaves every field at its default: 0, null, false or 0.0.
     */
    public ResultPayload() {
    }

    /**
     * Stores the given points array and byte array by reference; the points become the corners
     * field.
     */
    public ResultPayload(int code, String title, String subtitle, int rank, Point[] points, Attributes attributes, IdLabel idLabel, TextPair textPair, TaggedEntry taggedEntry, NamePair namePair, DetailsRecord details, ParcelRecord parcelRecord, ContactRecord contact, LocationRecord location, byte[] data, boolean flag, double score) {
        this.code = code;
        this.title = title;
        this.data = data;
        this.subtitle = subtitle;
        this.rank = rank;
        this.corners = points;
        this.flag = flag;
        this.score = score;
        this.attributes = attributes;
        this.idLabel = idLabel;
        this.textPair = textPair;
        this.taggedEntry = taggedEntry;
        this.namePair = namePair;
        this.details = details;
        this.parcelRecord = parcelRecord;
        this.contact = contact;
        this.location = location;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position is handed to finishObjectHeader, which uses it to write the
        // object's size once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 2, this.code);
        // With the last argument false, a null value is skipped rather than written, so the reader
        // leaves that field at its default.
        SafeParcelWriter.writeString(dest, 3, this.title, false);
        SafeParcelWriter.writeString(dest, 4, this.subtitle, false);
        SafeParcelWriter.writeInt(dest, 5, this.rank);
        // Each Point is written with the same flags this method received.
        SafeParcelWriter.writeTypedArray(dest, 6, this.corners, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, this.attributes, flags, false);
        SafeParcelWriter.writeParcelable(dest, 8, this.idLabel, flags, false);
        SafeParcelWriter.writeParcelable(dest, 9, this.textPair, flags, false);
        SafeParcelWriter.writeParcelable(dest, 10, this.taggedEntry, flags, false);
        SafeParcelWriter.writeParcelable(dest, 11, this.namePair, flags, false);
        SafeParcelWriter.writeParcelable(dest, 12, this.details, flags, false);
        SafeParcelWriter.writeParcelable(dest, 13, this.parcelRecord, flags, false);
        SafeParcelWriter.writeParcelable(dest, 14, this.contact, flags, false);
        SafeParcelWriter.writeParcelable(dest, 15, this.location, flags, false);

        SafeParcelWriter.writeByteArray(dest, 16, this.data, false);
        // Primitive fields such as the flag and score are written on every call, since they cannot
        // be null.
        SafeParcelWriter.writeBoolean(dest, 17, this.flag);
        SafeParcelWriter.writeDouble(dest, 18, this.score);

        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
