/*
 * Runs one deferred action chosen by an integer code, so a single Runnable type can carry many
 * unrelated callbacks to whatever executor or handler runs it. The constructor stores the code and
 * two untyped arguments. run switches on the code, casts target and payload to the types that
 * branch expects, and performs the call. Each case relies on the caller pairing the code with
 * matching argument types, so a mismatch only shows up as a ClassCastException when run executes.
 * Codes without a case of their own, including 9 and anything above 20, fall through to the
 * default branch.
 */
package app.callbacks;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.view.PreviewView$Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import com.drarara.media.tts.TtsFileConverter;

import java.util.Collections;

/**
 * Runs one of several deferred actions; {@code kind} selects the action and
 * {@code target} / {@code payload} carry its arguments.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run. There is no case for 9, so 9, negative values and values above 20
     * all reach the default branch.
     */
    public final int kind;

    /**
     * The object the action works on. Its runtime type must match the cast in the case chosen by
     * kind.
     */
    public final Object target;

    /**
     * Extra data for the action. Cases 0 and 18 never read it.
     */
    public final Object payload;

    /**
     * Stores the fields without checking them, so a wrong type or a null only fails later, inside
     * run.
     */
    public DispatchTask(int kind, Object target , Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Closes the session; payload is not read.
            case 0:
                ((camera.Session.Closer) this.target)
                        .close();
                return;
            // Releases the Surface from target first, then the SurfaceTexture from payload.
            case 1:
                ((Surface) this.target).release();
                ((SurfaceTexture) this.payload).release();
                return;
            case 2:
                ((events.Listener) this.target)
                        .onEvent((requests.Request.Info) this.payload);
                return;
            case 3:
                app.camera.preview.PreviewSettings.Config config = (app.camera.preview.PreviewSettings.Config) this.target;
                preview.Snapshot state = (preview.Snapshot) this.payload;
                app.camera.preview.PreviewSettings.Defaults defaultConfig = app.camera.preview.PreviewSettings.DEFAULT_CONFIG;
                ((PreviewView$Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) config)
                        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(state);
                return;
            case 4:
                ((handlers.Handler) ((preview.Snapshot.Listener) this.target))
                        .onSnapshot((preview.Snapshot.Event) this.payload);
                return;
            // Removes the entry while holding the tracker's lock. Only when that leaves no entries
            // does it call onIdle(null) on the owner and clear owner and current. For example,
            // with two entries registered, the first removal returns without notifying, and the
            // second one detaches the owner.
            case 5:
                camera.Tracker tracker = (camera.Tracker) this.target;
                camera.Entry entry = (camera.Entry) this.payload;
                synchronized (tracker.lock) {
                    tracker.entries.remove(entry);
                    if (tracker.entries
                            .isEmpty()) {
                        // getClass fails fast with a NullPointerException if owner is already
                        // null.
                        tracker.owner
                                .getClass();
                        tracker.owner
                                .onIdle(null);
                        tracker.owner = null;
                        tracker.current = null;
                    }
                }
                return;
            // Blocks until the surface's termination future completes, then decrements the shared
            // used count and logs it next to the total.
            case 6:
                camera.ManagedSurface surfaceImpl = (camera.ManagedSurface) this.target;
                String str = (String) this.payload;
                boolean debug = camera.ManagedSurface.DEBUG;
                surfaceImpl.getClass();
                try {
                    surfaceImpl.terminationFuture.get();
                    surfaceImpl.logCounts(camera.ManagedSurface.USED_COUNT.decrementAndGet(),
                            camera.ManagedSurface.TOTAL_COUNT.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // On failure it logs the stack-trace string passed as payload. It then throws,
                    // reading closed and useCount under the surface's lock so both values come
                    // from one consistent moment.
                    app.camera.preview.DeferrableLogger.logError("DeferrableSurface",
                            "Unexpected surface termination for " + surfaceImpl + "\nStack Trace:\n" + str, null);
                    synchronized (surfaceImpl.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surfaceImpl, Boolean.valueOf(surfaceImpl.closed),
                                Integer.valueOf(surfaceImpl.useCount)), e);
                    }
                }
            case 7:
                PreviewView$Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww streamStateObserver = (PreviewView$Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) this.target;
                preview.Snapshot state1 = (preview.Snapshot) this.payload;
                streamStateObserver.this$0.Wwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(state1);
                return;
            // Stores the new snapshot and its resolution on the implementation and clears a flag.
            // If the check returns false, it asks the SurfaceView holder for a fixed size equal to
            // that resolution so that a new Surface is created, as the log line says.
            case 8:
                androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 surfaceView = (androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) this.target;
                preview.Snapshot state2 = (preview.Snapshot) this.payload;
                androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 impl = surfaceView.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww_3;
                impl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                impl.Wwwwwwwwwwwwwwwwwwwwww = state2;
                Size size = state2.resolution;
                impl.Wwwwwwwwwwwwwwwwwwwwwww = size;
                impl.Wwwwwwwwwwwwwwwwwwww = false;
                if (!impl.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
                    app.camera.preview.DeferrableLogger.logDebug("SurfaceViewImpl", "Wait for new Surface creation.", null);
                    impl.this$0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww.getHolder()
                            .setFixedSize(size.getWidth(), size.getHeight());
                }
                return;
            // Logs the violation, tagged with the name carried in target, and then rethrows it, so
            // running this task always ends in a throw.
            case 10:
                strictmode.Violation violation = (strictmode.Violation) this.payload;
                strictmode.StrictModeConfig.Policy policy = strictmode.StrictModeConfig.DEFAULT_POLICY;
                util.NullCheckUtil.checkNotNull(violation, "$violation");
                Log.e("FragmentStrictMode",
                        "Policy violation with PENALTY_DEATH in " + ((String) this.target), violation);
                throw violation;
            // Offers the runnable to the queue and throws IllegalStateException when offer refuses
            // it. The queue method on the next step runs only after a successful offer.
            case 11:
                androidx.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww dispatchQueue = (androidx.lifecycle.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww) this.target;
                Runnable runnable = (Runnable) this.payload;
                util.NullCheckUtil.checkNotNull(dispatchQueue, "this$0");
                util.NullCheckUtil.checkNotNull(runnable, "$runnable");
                if (!dispatchQueue.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.offer(runnable)) {
                    throw new IllegalStateException("cannot enqueue any more runnables".toString());
                }
                dispatchQueue.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                return;
            case 12:
                ((tasks.PendingTask) this.target).getClass();
                Collections.emptyList();
                throw null;
            // Delivers the message to its target on the thread running this task.
            case 13:
                playback.PlayerInternal exoPlayerImplInternal = (playback.PlayerInternal) this.target;
                playback.PlayerMessage senderWrapper = (playback.PlayerMessage) this.payload;
                exoPlayerImplInternal.getClass();
                try {
                    synchronized (senderWrapper) {
                    }
                    try {
                        senderWrapper.target.handleMessage(senderWrapper.type, senderWrapper.payload);
                        senderWrapper.markAsProcessed(true);
                        return;
                    } catch (Throwable th) {
                        // Marks the message processed even when handleMessage throws, so it is
                        // marked on both paths before the error propagates.
                        senderWrapper.markAsProcessed(true);
                        throw th;
                    }
                } catch (playback.MessageException e) {
                    // A MessageException is logged and rethrown wrapped in a RuntimeException.
                    common.LogUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            // Passes the string in payload to the adapter's listener.
            case 14:
                decoding.DecoderListener.Dispatcher mediaCodecAdapter = (decoding.DecoderListener.Dispatcher) this.target;
                String message = (String) this.payload;
                decoding.DecoderListener decoderListener = mediaCodecAdapter.listener;
                int apiLevel = common.DeviceInfo.SDK_INT;
                decoderListener.onMessage(message);
                return;
            // Passes the stats record in payload to the adapter's listener.
            case 15:
                decoding.DecoderListener.Dispatcher mediaCodecAdapter2 = (decoding.DecoderListener.Dispatcher) this.target;
                stats.StatsRecord callback = (stats.StatsRecord) this.payload;
                decoding.DecoderListener decoderListener2 = mediaCodecAdapter2.listener;
                int apiLevel2 = common.DeviceInfo.SDK_INT;
                decoderListener2.onStats(callback);
                return;
            // Hands both values carried by the update to the receiver in payload.
            case 16:
                updates.Receiver.Update impl2 = (updates.Receiver.Update) this.target;
                ((updates.Receiver) this.payload)
                        .receive(impl2.first, impl2.second);
                return;
            // Keeps the seek table from payload unless metadata is already set. In that case a
            // fixed table with the unset duration replaces it.
            case 17:
                source.StreamPeriod abstractTracker = (source.StreamPeriod) this.target;
                seek.SeekTable mediaPeriod = (seek.SeekTable) this.payload;
                // -9223372036854775807L stands for an unset duration
                abstractTracker.seekTable = abstractTracker.metadata == null ? mediaPeriod
                        : new seek.SeekTable.Fixed(-9223372036854775807L);
                // The duration is read from the payload table even when a fixed table was stored
                // above.
                abstractTracker.duration = mediaPeriod.getDuration();
                boolean live = false;
                // The period counts as live only when its length is unknown and the table reports
                // the unset duration. For example, lengthKnown false with an unset duration gives
                // live true and dataType 7; any other combination gives dataType 1.
                if (!abstractTracker.lengthKnown
                        && mediaPeriod.getDuration() == -9223372036854775807L) {
                    live = true;
                }
                abstractTracker.live = live;
                abstractTracker.dataType = live ? 7 : 1;
                source.StreamPeriod.Callback periodCallback = abstractTracker.listener;
                long duration = abstractTracker.duration;
                boolean seekable = mediaPeriod.isSeekable();
                boolean isLive = abstractTracker.live;
                ((source.PeriodHost) periodCallback).onInfoRefreshed(duration, seekable, isLive);
                // Preparation finishes only on the first refresh; later refreshes just report the
                // updated info.
                if (!abstractTracker.prepared) {
                    abstractTracker.finishPreparation();
                }
                return;
            case 18:
                tasks.TaskRunner.execute(this.target);
                throw null;
            // Copies the reasons while holding the lock but calls the holder after releasing it,
            // so the callback runs without the lock held. The value it receives may already have
            // changed by then.
            case 19:
                common.AwakeTracker wakeLockManager = (common.AwakeTracker) this.target;
                common.AwakeTracker.Callback wakeLockHolder = (common.AwakeTracker.Callback) this.payload;
                int stayAwakenReasons;
                synchronized (wakeLockManager.lock) {
                    stayAwakenReasons = wakeLockManager.reasons;
                }
                wakeLockHolder.onReasonsChanged(stayAwakenReasons);
                return;
            // Forwards the renderer's stats record to the output listener.
            case 20:
                output.OutputListener.Dispatcher manager = (output.OutputListener.Dispatcher) this.target;
                stats.StatsRecord renderer = (stats.StatsRecord) this.payload;
                manager.getClass();
                synchronized (renderer) {
                }
                output.OutputListener outputListener = manager.listener;
                int apiLevel3 = common.DeviceInfo.SDK_INT;
                outputListener.onStats(renderer);
                return;
            // Writes the text in payload to a PCM file through the converter in target. This
            // branch handles kind 9 and every other code without its own case.
            default:
                TtsFileConverter.doWriteToPcmFile((TtsFileConverter)this.target , (String)this.payload );
                return;
        }
    }
}
