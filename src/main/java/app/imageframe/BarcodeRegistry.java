/*
 * Keeps fixed lookup tables from integer codes to barcode formats, content types and format items,
 * all filled once in the static initializer. toDetectorOptions reads the format bitmask of a
 * DetectorOptions and builds an ItemListHolder from the items whose bit is set.
 * isBarcodeModuleAvailable checks for the barcode module on the device and caches the answer in a
 * shared AtomicReference, so later calls return the stored value. sendLoadEvent hands a load event
 * for a source to a ThrottledRequester.
 */
package app.imageframe;

import app.parcel.BarcodeFormat;
import app.parcel.ContentType;
import app.parcel.EventType;
import app.parcel.Item;
import app.parcel.ItemListHolder;
import app.parcel.RequestFactory;
import app.parcel.SharedRef;
import app.parcel.SourceInfo;
import app.parcel.ThrottledRequester;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.google.android.gms.dynamite.DynamiteModule;

import config.ConfigSource;

import context.AppContext;

import scanner.DetectorOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class BarcodeRegistry {
    /**
     * Keys are single bit values from 1 to 4096 plus -1 for unknown, and lookups match a key
     * exactly, so a combined mask such as 3 finds nothing.
     */
    public static final SparseArray<BarcodeFormat> barcodeFormats;
    /**
     * Content type codes run without gaps from 0, which means unknown, to 12.
     */
    public static final SparseArray<ContentType> contentTypes;
    /**
     * Null until isBarcodeModuleAvailable stores its first result, then holds that answer.
     */
    public static final AtomicReference<Boolean> dynamiteAvailable = new AtomicReference<>();
    // Maps the format bit flags to their format values
    @SuppressLint("UseSparseArrays")
    public static final HashMap legacyFormats;

    static {
        SparseArray<BarcodeFormat> sparseArray = new SparseArray<>();
        barcodeFormats = sparseArray;
        SparseArray<ContentType> sparseArray2 = new SparseArray<>();
        contentTypes = sparseArray2;
        sparseArray.put(-1, BarcodeFormat.FORMAT_UNKNOWN);
        sparseArray.put(1, BarcodeFormat.FORMAT_CODE_128);
        sparseArray.put(2, BarcodeFormat.FORMAT_CODE_39);
        sparseArray.put(4, BarcodeFormat.FORMAT_CODE_93);
        sparseArray.put(8, BarcodeFormat.FORMAT_CODABAR);
        sparseArray.put(16, BarcodeFormat.FORMAT_DATA_MATRIX);
        sparseArray.put(32, BarcodeFormat.FORMAT_EAN_13);
        sparseArray.put(64, BarcodeFormat.FORMAT_EAN_8);
        sparseArray.put(128, BarcodeFormat.FORMAT_ITF);
        sparseArray.put(256, BarcodeFormat.FORMAT_QR_CODE);
        sparseArray.put(512, BarcodeFormat.FORMAT_UPC_A);
        sparseArray.put(1024, BarcodeFormat.FORMAT_UPC_E);
        sparseArray.put(2048, BarcodeFormat.FORMAT_PDF417);
        sparseArray.put(4096, BarcodeFormat.FORMAT_AZTEC);
        sparseArray2.put(0, ContentType.TYPE_UNKNOWN);
        sparseArray2.put(1, ContentType.TYPE_CONTACT_INFO);
        sparseArray2.put(2, ContentType.TYPE_EMAIL);
        sparseArray2.put(3, ContentType.TYPE_ISBN);
        sparseArray2.put(4, ContentType.TYPE_PHONE);
        sparseArray2.put(5, ContentType.TYPE_PRODUCT);
        sparseArray2.put(6, ContentType.TYPE_SMS);
        sparseArray2.put(7, ContentType.TYPE_TEXT);
        sparseArray2.put(8, ContentType.TYPE_URL);
        sparseArray2.put(9, ContentType.TYPE_WIFI);
        sparseArray2.put(10, ContentType.TYPE_GEO);
        sparseArray2.put(11, ContentType.TYPE_CALENDAR_EVENT);
        sparseArray2.put(12, ContentType.TYPE_DRIVER_LICENSE);
        // Raw map with autoboxed Integer keys using the same 13 bit values as barcodeFormats but
        // no -1 entry, so each key can be ANDed against a caller's mask.
        HashMap hashMap = new HashMap();
        legacyFormats = hashMap;
        hashMap.put(1, Item.CODE_128);
        hashMap.put(2, Item.CODE_39);
        hashMap.put(4, Item.CODE_93);
        hashMap.put(8, Item.CODABAR);
        hashMap.put(16, Item.DATA_MATRIX);
        hashMap.put(32, Item.EAN_13);
        hashMap.put(64, Item.EAN_8);
        hashMap.put(128, Item.ITF);
        hashMap.put(256, Item.QR_CODE);
        hashMap.put(512, Item.UPC_A);
        hashMap.put(1024, Item.UPC_E);
        hashMap.put(2048, Item.PDF417);
        hashMap.put(4096, Item.AZTEC);
    }

    public static boolean isBarcodeModuleAvailable() {
        AtomicReference<Boolean> atomicReference = dynamiteAvailable;
        // A cached answer skips the module lookup on later calls.
        if (atomicReference.get() != null) {
            return atomicReference.get().booleanValue();
        }
        int moduleVersion = DynamiteModule.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(AppContext.getInstance().getContext(), "com.google.mlkit.dynamite.barcode");
        // Only a result above zero counts as available, so 0 or a negative result is cached as
        // false.
        boolean z = moduleVersion > 0;
        atomicReference.set(Boolean.valueOf(z));
        return z;
    }

    public static void sendLoadEvent(ThrottledRequester throttledRequester, SourceInfo sourceInfo) {
        // A new RequestFactory is built from sourceInfo on every call, and whether the request
        // goes out is left to the ThrottledRequester.
        throttledRequester.request(new RequestFactory(sourceInfo), EventType.ON_DEVICE_BARCODE_LOAD);
    }

    public static ItemListHolder toDetectorOptions(DetectorOptions detectorOptions) {
        // Bitmask of wanted formats, using the same bit values as the keys of legacyFormats.
        int i = detectorOptions.formats;
        SharedRef sharedRef = new SharedRef();
        // A format mask of 0 selects every format
        if (i == 0) {
            sharedRef.addAll(legacyFormats.values());
        } else {
            // Each entry whose bit is set in the mask is kept: a mask of 257 (256 | 1) matches
            // keys 1 and 256 and yields CODE_128 and QR_CODE. Bits outside the 13 keys are
            // ignored, so 8192 gives an empty list, while -1 matches every key. Item order follows
            // HashMap iteration, not bit order.
            for (Map.Entry entry : (Set<Map.Entry>) legacyFormats.entrySet()) {
                if ((((Integer) entry.getKey()).intValue() & i) != 0) {
                    sharedRef.add((Item) entry.getValue());
                }
            }
        }
        ConfigSource ConfigSource = new ConfigSource();
        // The built item list goes into a ConfigSource, which the returned holder wraps.
        ConfigSource.items = sharedRef.build();
        return new ItemListHolder(ConfigSource);
    }
}
