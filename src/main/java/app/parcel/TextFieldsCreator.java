/*
 * Decodes a TextFields of fourteen strings from a SafeParcel stream. Field 1 is read past without
 * being kept, and field 9 is caught before the main switch. Fields 2 to 8 go through the outer
 * switch and fields 10 to 15 through a nested switch in its default branch. The constructor then
 * receives the strings in field order 2 through 15.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class TextFieldsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Locals str to str7 hold fields 2 to 8, str8 to str13 hold fields 10 to 15, and str14
        // holds field 9. Any field not present stays null.
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        String str11 = null;
        String str12 = null;
        String str13 = null;
        String str14 = null;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                // Field 1 is consumed by its size and discarded, exactly as an unknown id would
                // be.
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else if (c != '\t') {
                switch (c) {
                    case 2:
                        str = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 3:
                        str2 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 4:
                        str3 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 5:
                        str4 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 6:
                        str5 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 7:
                        str6 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    case 8:
                        str7 = SafeParcelReader.createString(parcel, readInt);
                        break;
                    default:
                        // Ids 9 and below never reach here, so this nested switch sees only 10 and
                        // up. For example, a header whose low 16 bits are 13 matches '\r' and
                        // fills str11.
                        switch (c) {
                            case 10:
                                str8 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            case 11:
                                str9 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            case 12:
                                str10 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            case '\r':
                                str11 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            case 14:
                                str12 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            case 15:
                                str13 = SafeParcelReader.createString(parcel, readInt);
                                break;
                            default:
                                // Ids above 15 are skipped by size, so the loop stays aligned on
                                // the next header.
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                                break;
                        }
                }
            } else {
                str14 = SafeParcelReader.createString(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, readHeader);
        // str14 holds field 9, which comes right after field 8
        return new TextFields(str, str2, str3, str4, str5, str6, str7, str14, str8, str9, str10, str11, str12, str13);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TextFields[i];
    }
}
