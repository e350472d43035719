package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelkit.ParcelableBase;
import app.parcelkit.Writer;

/**
 * Holds seven immutable strings that travel together as one parcel object.
 */
public final class SevenStringParcel extends ParcelableBase {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;
    public final String fifthValue;
    public final String sixthValue;
    public final String seventhValue;

    public static final Parcelable.Creator<SevenStringParcel> CREATOR = new SevenStringCreator();

    public SevenStringParcel(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, String sixthValue, String seventhValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Every field write must sit between beginObject and finishObject, which takes back the
        // start position returned here.
        int start = Writer.beginObject(20293, out);
        // Ids 1 to 7 follow field order; keep each one unique and fixed, or readers get values
        // swapped.
        Writer.writeString(out, 1, this.firstValue);
        Writer.writeString(out, 2, this.secondValue);
        Writer.writeString(out, 3, this.thirdValue);
        Writer.writeString(out, 4, this.fourthValue);
        Writer.writeString(out, 5, this.fifthValue);
        Writer.writeString(out, 6, this.sixthValue);
        Writer.writeString(out, 7, this.seventhValue);
        Writer.finishObject(start, out);
    }
}
