/*
 * Builds one barcode-detection request from an image frame. load() nests the timestamp, source and
 * content types inside the outer Params, then adds the detector's formats, the two value sources
 * and the frame's format and byte size. It wraps the result with a thick or thin mode flag in a
 * LoadResult. The fields are fixed at construction, but both value sources are read again on every
 * load() call.
 */
package app.imageframe;

import android.graphics.Bitmap;
import parcel.LoadResult;
import parcel.LoadSource;
import parcel.LoadTask;
import parcel.MessageTypeMarker;
import parcel.Params;
import parcel.PixelFormat;
import app.parcel.RequestState;
import app.parcel.ServiceBindings;
import app.parcel.Slot2;
import parcel.SourceHolder;
import app.parcel.ThicknessType;
import parcel.ValueSource;
import app.vision.ImageFrame;
import com.google.android.gms.common.internal.Preconditions;

public final class BarcodeLoadTask implements LoadTask {
    public final OnDeviceBarcodeDetector detector;
    public final long timestamp;
    public final LoadSource source;
    public final ValueSource valueSource;
    public final ValueSource fallbackSource;
    public final ImageFrame frame;

    public BarcodeLoadTask(
            OnDeviceBarcodeDetector detector,
            long timestamp,
            LoadSource source,
            ValueSource valueSource,
            ValueSource fallbackSource,
            ImageFrame frame) {
        this.detector = detector;
        this.timestamp = timestamp;
        this.source = source;
        this.valueSource = valueSource;
        this.fallbackSource = fallbackSource;
        this.frame = frame;
    }

    @Override
    public LoadResult load() {
        // Everything after this reads the locals, so the fields are used only once per call.
        OnDeviceBarcodeDetector detector = this.detector;
        long timestamp = this.timestamp;
        LoadSource source = this.source;
        ValueSource valueSource = this.valueSource;
        ValueSource fallbackSource = this.fallbackSource;
        ImageFrame frame = this.frame;
        Params params = new Params();
        Params sourceParams = new Params();
        // Clearing the sign bit keeps the stored timestamp non-negative; for example, -1 becomes
        // Long.MAX_VALUE.
        sourceParams.sourceHolder = Long.valueOf(timestamp) & 0x7fffffffffffffffL;
        sourceParams.options = source;
        sourceParams.value = OnDeviceBarcodeDetector.contentTypes;
        // The chained assignment sets both slotHolder and fallback of the inner params to
        // Boolean.TRUE.
        sourceParams.slotHolder = sourceParams.fallback = Boolean.TRUE;
        params.sourceHolder = new SourceHolder(sourceParams);
        params.options = BarcodeRegistry.toDetectorOptions(detector.barcodeFormats);
        params.value = valueSource.get();
        params.fallback = fallbackSource.get();
        int c = frame.format;
        // This throws NullPointerException when firstRun is null, before any format is examined.
        OnDeviceBarcodeDetector.firstRun.getClass();
        int i = frame.format;
        int byteCount = 0;
        // Only a bitmap frame (format -1) sets byteCount, from the bitmap's allocation size. A
        // format not tested here, such as 16, leaves it at 0.
        if (i == -1) {
            Bitmap bitmap = frame.bitmap;
            Preconditions.checkNotNull(bitmap);
            byteCount = bitmap.getAllocationByteCount();
        } else if (i == 17 || i == 842094169) {
            // Buffer-backed formats carry no buffer at this point.
            Preconditions.checkNotNull(null);
            throw null;
        } else if (i == 35) {
            Preconditions.checkNotNull(null);
            throw null;
        }
        Slot2 slot = new Slot2();
        // Android image format codes mapped to the request's format enum.
        PixelFormat byteCount2 =
                (c == -1) ? PixelFormat.BITMAP :
                (c == 35) ? PixelFormat.YUV_420_888 :
                (c == 842094169) ? PixelFormat.YV12 :
                (c == 16) ? PixelFormat.NV16 :
                (c == 17) ? PixelFormat.NV21 :
                PixelFormat.UNKNOWN_FORMAT;
        slot.format = byteCount2;
        int byteCount3 = Integer.valueOf(byteCount).intValue();
        // Masking with Integer.MAX_VALUE keeps the index non-negative; a count of 4096 passes
        // through unchanged.
        slot.index = Integer.valueOf(byteCount3 & Integer.MAX_VALUE).intValue();
        params.slotHolder = new MessageTypeMarker(slot);
        RequestState requestState = new RequestState();
        // The detector's enabled flag picks the thick request type; otherwise the request is thin.
        requestState.thickness =
                detector.enabled ? ThicknessType.TYPE_THICK : ThicknessType.TYPE_THIN;
        requestState.bindings = new ServiceBindings(params);
        return new LoadResult(requestState, 0);
    }
}
