/*
 * Runs one of several unrelated callbacks, chosen by the taskId fixed at construction, on the
 * target and payload objects stored with it. describe either stores the completer in a shared
 * AtomicReference or hands a Surface to the target. computeResolutions builds one text or video
 * candidate per track, and for video first works out the smallest format that still covers the
 * viewport. invoke calls one method on a FieldDescriptorFactory.Listener. The last two callbacks
 * forward target and payload to static methods on PromptFragment or RecordFragment.
 */
package app.camera.preview;

import android.graphics.Point;
import android.view.Surface;
import android.view.View;

import app.dispatch.FieldDescriptorFactory;

import com.drarara.base.ui.prompt.PromptFragment;
import com.drarara.media.face.OnFaceRecognizeCallback;
import com.drarara.record.data.type.RecognitionSource;
import com.drarara.record.ui.RecordFragment;
import com.weltevo.base.data.LiveDataEvent;

import java.util.concurrent.atomic.AtomicReference;

import tooYoung.ModelManager;

public final class PreviewDispatcher
        implements futures.CallbackFuture.Attacher,
        util.ListenerList.Event,
        selection.TrackChooser.Candidate.Factory,
        androidx.lifecycle.Wwwwwwwww_2,
        OnFaceRecognizeCallback {

    /**
     * Selects the branch: 0 versus any other value in describe, 9 versus any other value in
     * computeResolutions, and 2 to 7 versus any other value in invoke.
     */
    public final int taskId;
    /**
     * Target and payload are cast to different types in each branch, so objects that don't match
     * the taskId fail with ClassCastException only when the callback runs.
     */
    public final Object target;
    public final Object payload;

    public PreviewDispatcher(int taskIdx, Object t, Object p) {
        this.taskId = taskIdx;
        this.target = t;
        this.payload = p;
    }

    @Override
    public final String describe(futures.CallbackFuture.Completion completer) {
        switch (this.taskId) {
            case 0:
                AtomicReference atomicReference = (AtomicReference) this.target;
                String tag = (String) this.payload;
                // Putting the completer into the shared reference lets any holder of that
                // reference reach it after this method returns.
                atomicReference.set(completer);
                return tag + "-cancellation";
            default:
                androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 textureViewImpl = (androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) this.target;
                Surface surface = (Surface) this.payload;
                LogUtil.log("TextureViewImpl", "Surface set on Preview.", null);
                // The completer is wrapped in a TaskCallback with id 1 and passed, together with
                // the surface and ModelManager's executor, to the field's method.
                textureViewImpl.Wwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(surface, ModelManager.executor(), new callbacks.TaskCallback(1, completer));
                return "provideSurface[request=" + textureViewImpl.Wwwwwwwwwwwwwwwwwwwwwwwwwww + " surface=" + surface + "]";
        }
    }

    @Override
    public final collect.FrozenList computeResolutions(int index, tracks.ViewModelHolder viewModelHolder, int[] supportFlags) {
        switch (this.taskId) {
            case 9:
                selection.TrackChooser.Settings settings = (selection.TrackChooser.Settings) this.target;
                String text = (String) this.payload;
                collect.Ranking<Integer> ordering = selection.TrackChooser.VALUE_ORDER;
                collect.ListSupport.Marker source = collect.ListSupport.DEFAULT;
                collect.ListSupport.Builder builder = new collect.ListSupport.Builder<>();
                // Builds one candidate per entry, so supportFlags must hold at least
                // viewModelHolder.length values.
                for (int trackIndex = 0; trackIndex < viewModelHolder.length; trackIndex++) {
                    int support = supportFlags[trackIndex];
                    builder.add(new selection.TrackChooser.TextCandidate(index, viewModelHolder, trackIndex, settings, support, text));
                }
                return builder.build();
            default:
                selection.TrackChooser.Settings videoSettings = (selection.TrackChooser.Settings) this.target;
                int[] adaptationSupports = (int[]) this.payload;
                collect.Ranking<Integer> videoOrdering = selection.TrackChooser.VALUE_ORDER;
                int adaptiveSupport = adaptationSupports[index];
                int viewportWidth = videoSettings.viewportWidth;
                int viewportHeight = videoSettings.viewportHeight;
                boolean orientationMayChange = videoSettings.orientationMayChange;
                // Smallest pixel count among entries that still cover the viewport
                int maxPixels;
                // A viewport side of Integer.MAX_VALUE means no limit, so maxPixels stays at
                // MAX_VALUE and every track counts as within the viewport.
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    for (int trackIndex = 0; trackIndex < viewModelHolder.length; trackIndex++) {
                        media.StreamFormat format = viewModelHolder.entries[trackIndex];
                        int formatWidth = format.width;
                        // Entries with a non-positive width or height are skipped when computing
                        // the limit.
                        if (formatWidth > 0) {
                            int formatHeight = format.height;
                            if (formatHeight > 0) {
                                int maxHeight;
                                int maxWidth;
                                // When orientation may change, the viewport is rotated to match
                                // the format. For example, a 1080x1920 viewport with a 1920x1080
                                // format gives maxWidth 1920 and maxHeight 1080.
                                if (orientationMayChange && (formatWidth > formatHeight) != (viewportWidth > viewportHeight)) {
                                    maxHeight = viewportWidth;
                                    maxWidth = viewportHeight;
                                } else {
                                    maxWidth = viewportWidth;
                                    maxHeight = viewportHeight;
                                }
                                int widthProduct = formatWidth * maxHeight;
                                int heightProduct = formatHeight * maxWidth;
                                Point point;
                                // Fits the format's aspect ratio inside the viewport and rounds
                                // the other side up. For example, 1920x1080 in 1920x1080 gives a
                                // height of (2073600+1919)/1920 = 1080.
                                if (widthProduct >= heightProduct) {
                                    int apiLevel = util.Platform.VERSION;
                                    int fittedHeight = (heightProduct + formatWidth - 1) / formatWidth;
                                    point = new Point(maxWidth, fittedHeight);
                                } else {
                                    int apiLevel = util.Platform.VERSION;
                                    int fittedWidth = (widthProduct + formatHeight - 1) / formatHeight;
                                    point = new Point(fittedWidth, maxHeight);
                                }
                                int width = format.width;
                                int height = format.height;
                                int pixels = width * height;
                                // Allows 2% tolerance. For a 1920x1080 fit, a format needs width
                                // 1881 or more and height 1058 or more. 1920x1080 qualifies and
                                // sets maxPixels to 2073600, while 1280x720 does not qualify.
                                if (width >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                    maxPixels = pixels;
                                }
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }
                collect.ListSupport.Marker source2 = collect.ListSupport.DEFAULT;
                collect.ListSupport.Builder builder2 = new collect.ListSupport.Builder<>();
                for (int trackIndex = 0; trackIndex < viewModelHolder.length; trackIndex++) {
                    media.StreamFormat format = viewModelHolder.entries[trackIndex];
                    int width = format.width;
                    int height;
                    int pixelCount;
                    // An unknown dimension (-1) yields pixelCount -1, which is only within the
                    // viewport when no limit was found.
                    if (width != -1 && (height = format.height) != -1) {
                        pixelCount = width * height;
                    } else {
                        pixelCount = -1;
                    }
                    // With maxPixels 2073600, a 1280x720 track (921600) is within the viewport and
                    // a 3840x2160 track is not.
                    boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
                    int support = supportFlags[trackIndex];
                    builder2.add(new selection.TrackChooser.VideoCandidate(index, viewModelHolder, trackIndex, videoSettings, support, adaptiveSupport, withinViewport));
                }
                return builder2.build();
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Each of taskIds 2 to 7 calls exactly one listener method, and only 5 passes the payload
        // along.
        switch (this.taskId) {
            case 2:
                ((FieldDescriptorFactory.Listener) obj).onReady();
                return;
            case 3:
                ((FieldDescriptorFactory.Listener) obj).onUpdated();
                return;
            case 4:
                ((FieldDescriptorFactory.Listener) obj).onReset();
                return;
            case 5:
                media.Metadata metadata = (media.Metadata) this.payload;
                ((FieldDescriptorFactory.Listener) obj).onMetadata(metadata);
                return;
            case 6:
                ((FieldDescriptorFactory.Listener) obj).onCompleted();
                return;
            case 7:
                ((FieldDescriptorFactory.Listener) obj).onCleared();
                return;
            default:
                // Any other taskId passes the PlayerInfo payload to onInfo and then always calls
                // onInfoApplied after it.
                player.PlayerInfo playerInfo = (player.PlayerInfo) this.payload;
                FieldDescriptorFactory.Listener listener = (FieldDescriptorFactory.Listener) obj;
                listener.onInfo(playerInfo);
                int state = playerInfo.state;
                listener.onInfoApplied();
                return;
        }
    }

    @Override
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwww(Object obj) {
        // Ignores taskId and forwards the target, the payload and the event to
        // PromptFragment.onUiInfoChanged.
        PromptFragment.onUiInfoChanged((PromptFragment) this.target, (View) this.payload, (LiveDataEvent) obj);
    }

    @Override
    public final void onFaceSizeBack(Integer size, Integer width, Integer height) {
        // Ignores taskId and forwards the target, the payload and the three sizes unchanged to
        // RecordFragment.dispatchFaceRecognize.
        RecordFragment.dispatchFaceRecognize((RecognitionSource) this.target, (RecordFragment) this.payload, size, width, height);
    }
}
