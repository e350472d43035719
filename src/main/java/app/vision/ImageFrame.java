/*
 * Wraps a non-null bitmap in a frame whose format is fixed at -1 and rotation at 0, and reports
 * the construction as an INPUT_IMAGE_CONSTRUCTION event. fromBitmap times the wrap and gets a
 * ReportSession from the ModelManager factory, creating that factory once under the ModelManager
 * class lock. Unless the same event type was reported in the last 30 seconds, it builds image
 * metadata from the bitmap's size and the measured duration and hands a DispatchTask to
 * DispatchExecutor. The session's entries map holds the last report time for each event type, and
 * that map is what throttles reporting. The frame is returned whether or not a report goes out.
 */
package app.vision;

import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.common.internal.Preconditions;

import frames.FrameTask;

import app.parcel.DispatchTask;
import app.parcel.ProviderFactory;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;

import executors.DispatchExecutor;
import executors.ModelDispatcher;

import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.Immutable;

import tooYoung.ConfigSnapshot;
import tooYoung.EventBuilder;
import tooYoung.EventType;
import tooYoung.ImageFormatType;
import tooYoung.ImageMetadata;
import tooYoung.ImageSource;
import tooYoung.ModelManager;
import tooYoung.ModelOptions;
import tooYoung.ModelOptionsBuilder;
import tooYoung.ReportSession;

@Immutable
public final class ImageFrame {
    /**
     * Every frame reports format -1 and rotation 0, whatever bitmap it wraps.
     */
    public final int format = -1;
    public final int height;
    public final int rotation = 0;
    public volatile Bitmap bitmap;
    public final int width;

    public ImageFrame(Bitmap bitmap) {
        // A null bitmap throws here, before any field is set.
        Preconditions.checkNotNull(bitmap);
        this.bitmap = bitmap;
        // Width and height are read once here; assigning another bitmap to the volatile field
        // later does not update them.
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public static ImageFrame fromBitmap(@RecentlyNonNull Bitmap bitmap) {
        // The start time is taken before the frame is built, so the measured duration covers
        // construction and the session lookup below.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ImageFrame imageFrame = new ImageFrame(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int allocationByteCount = bitmap.getAllocationByteCount();
        ReportSession reportSession;
        synchronized (ModelManager.class) {
            ModelOptionsBuilder modelOptionsBuilder = new ModelOptionsBuilder();
            modelOptionsBuilder.name = "vision-common";
            modelOptionsBuilder.enabled = Boolean.TRUE;
            modelOptionsBuilder.maxInstances = 1;
            ModelOptions options = modelOptionsBuilder.build();
            synchronized (ModelManager.class) {
                if (ModelManager.factory == null) {
                    ModelManager.factory = new ProviderFactory(1);
                }
                reportSession = (ReportSession) ModelManager.factory.create(options);
            }
        }
        long elapsedMillis = SystemClock.elapsedRealtime() - elapsedRealtime;
        EventType eventType = EventType.INPUT_IMAGE_CONSTRUCTION;
        long now = SystemClock.elapsedRealtime();
        // Report the image construction at most once every 30 seconds per event type.
        if (reportSession.entries.get(eventType) == null || now - ((Long) reportSession.entries.get(eventType)).longValue() > TimeUnit.SECONDS.toMillis(30)) {
            // Storing now before dispatching starts the next 30-second window: with a last report
            // at 10,000 ms, a call at 40,000 ms is skipped (the difference is not over 30,000),
            // while one at 40,001 ms reports.
            reportSession.entries.put(eventType, now);
            ImageMetadata imageMetadata = new ImageMetadata();
            imageMetadata.source = ImageSource.BITMAP;
            imageMetadata.format = ImageFormatType.BITMAP;
            // Masking with MAX_VALUE clears the sign bit, so non-negative values pass through
            // unchanged while a negative one such as -1 becomes 2147483647.
            imageMetadata.sizeBytes = Integer.valueOf(allocationByteCount).intValue() & Integer.MAX_VALUE;
            imageMetadata.height = Integer.valueOf(height).intValue() & Integer.MAX_VALUE;
            imageMetadata.width = Integer.valueOf(width).intValue() & Integer.MAX_VALUE;
            imageMetadata.durationMillis = Long.valueOf(elapsedMillis).longValue() & Long.MAX_VALUE;
            imageMetadata.rotation = Integer.valueOf(0).intValue() & Integer.MAX_VALUE;
            ConfigSnapshot configSnapshot = new ConfigSnapshot(imageMetadata);
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.payload = configSnapshot;
            FrameTask frameTask = new FrameTask(eventBuilder);
            // The library version read in the background takes precedence; it is looked up here
            // only when that read has not finished.
            String installKey = reportSession.tokenTask.isSuccessful() ? (String) reportSession.tokenTask.getResult() : LibraryVersion.getInstance().getVersion(reportSession.token);
            Object dispatcherLock = ModelDispatcher.lock;
            DispatchTask dispatchTask = new DispatchTask(reportSession, frameTask, eventType, installKey, 1);
            DispatchExecutor.INSTANCE.execute(dispatchTask);
        }
        return imageFrame;
    }
}
