/*
 * Runs one deferred action picked by an integer code, so a single Runnable type can carry many
 * different callbacks. Each branch casts target and payload to the types that code expects and
 * works directly on their fields: camera use-case and release handling, surface and event
 * delivery, player playback updates, DRM session pre-acquisition and message-queue delivery. All
 * three fields are final, so an instance always runs the same branch with the same objects however
 * many times it is run. A mismatched code and object pair fails with a ClassCastException when the
 * branch casts.
 */
package app.callbacks;

import android.os.Looper;
import android.view.Surface;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import adapter.FutureAdapter;
import app.navigation.NavigationSupport;
import checks.NullCheckUtil;
import common.Assertions;
import common.Util;
import concurrent.FutureUtils;
import consumers.ResultConsumer;
import core.CameraEvent;
import core.SurfaceRequest;
import core.SurfaceResult;
import core.UseCase;
import dispatch.Message;
import dispatch.MessageQueue;
import drm.DrmSessionManager;
import events.Event;
import future.ListenableFuture;
import internal.DeferrableSurface;
import internal.EventDispatcher;
import internal.NavigationSupportHandler;
import internal.SessionConfig;
import player.Format;
import player.PlaybackInfo;
import player.PlayerImpl;
import player.PlayerInternal;
import player.PlaylistTimeline;
import player.Timeline;
import preview.PreviewSurfaceListener;
import registry.CallbackRegistry;
import resolvers.CompleterHandler;
import source.MediaPeriodId;
import states.StateNames;
import strictmode.Violation;
import strictmode.ViolationChecks;
import text.StringBuilders;
import tooYoung.ModelManager;

/**
 * Runs one of several deferred actions, chosen by {@code code}, on the given target and payload.
 */
public final class TaskRunnable
        implements Runnable {

    /**
     * Selects the branch in run(); 0 to 11 have their own cases, and any other value, including
     * negatives, falls to the message-queue delivery branch.
     */
    public final int code;
    /**
     * Object the chosen action works on; its real type depends on code and is only checked by the
     * cast in that branch.
     */
    public final Object target;
    /**
     * Second argument to the action, for example the use case, completer, surface or message; cast
     * per branch like target.
     */
    public final Object payload;

    public TaskRunnable(int code, Object target, Object payload) {
        this.code = code;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case returns or throws directly, so no branch falls through into the next.
        switch (code) {
            case 0:
                ((NavigationSupportHandler) target).handle((NavigationSupport) payload);
                return;
            // Marks a use case active in the camera's attach state, then rebuilds the capture
            // session config.
            case 1: {
                CameraImpl camera = (CameraImpl) target;
                UseCase useCase = (UseCase) payload;
                camera.debugLog("Use case " + useCase + " ACTIVE", null);

                try {
                    DeferrableSurface useCaseConfigFactory = camera.useCaseAttachState;
                    // The key joins name and hash code, so a use case named "Preview" with hash
                    // 12345 is stored under "Preview12345"; two instances with the same name keep
                    // separate entries.
                    String combinedUseCaseName = useCase.getName() + useCase.hashCode();
                    SessionConfig CameraInternal = useCase.sessionConfig;
                    DeferrableSurface.AttachInfo combinedUseCaseConfig = (DeferrableSurface.AttachInfo) useCaseConfigFactory.attachInfoMap.get(combinedUseCaseName);
                    // Creates and stores attach info on first sight, so setting active below never
                    // hits a missing entry for a new key.
                    if (combinedUseCaseConfig == null) {
                        combinedUseCaseConfig = new DeferrableSurface.AttachInfo(CameraInternal);
                        useCaseConfigFactory.attachInfoMap.put(combinedUseCaseName, combinedUseCaseConfig);
                    }

                    combinedUseCaseConfig.active = true;
                    // Runs after the active flag is set, so the session config update below sees
                    // the use case as active.
                    camera.useCaseAttachState.updateUseCase(useCase.getName() + useCase.hashCode(), useCase.sessionConfig);
                    camera.updateCaptureSessionConfig();
                } catch (NullPointerException e) {
                    camera.debugLog("Failed to set already detached use case active", null);
                }
                return;
            }

            case 2: {
                CameraImpl camera = (CameraImpl) target;
                Collection useCases = (Collection) payload;
                // The finally block decrements the camera control's use count even when
                // attachUseCases throws.
                try {
                    camera.attachUseCases(useCases);
                } finally {
                    camera.cameraControl.decrementUseCount();
                }
                return;
            }

            // Starts the camera release, creating the release future at most once and completing
            // the caller's completer from it.
            case 3: {
                CameraImpl camera = (CameraImpl) target;
                FutureAdapter.Completer completer = (FutureAdapter.Completer) payload;
                // Reuses an existing release future, so repeated release calls all complete from
                // the same future.
                if (camera.userReleaseFuture == null) {
                    // state 8: the camera is already released
                    if (camera.state != 8) {
                        camera.userReleaseFuture = FutureAdapter.getFuture(new ResolverTask(0, camera));
                    } else {
                        camera.userReleaseFuture = FutureUtils.immediateFuture(null);
                    }
                }

                ListenableFuture<Void> apply = camera.userReleaseFuture;
                // Branches on the ordinal of the current state; any state not listed only logs
                // that release was ignored.
                switch (StateOrdinals.ordinal(camera.state)) {
                    case 0:
                    case 1:
                        // In these states no camera device may be open; checkState enforces that
                        // before moving to state 7 and finishing the close.
                        ModelManager.checkState(null, camera.cameraDevice == null);
                        camera.setState(7);
                        ModelManager.checkState(null, camera.isSessionCloseComplete());
                        camera.finishClose();
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 6: {
                        // Cancelling a scheduled reopen decides whether close can finish now; when
                        // nothing was cancelled, finishing is left to whatever runs later.
                        boolean isDone = camera.stateCallback.cancelScheduledReopen();
                        camera.setState(7);
                        if (isDone) {
                            ModelManager.checkState(null, camera.isSessionCloseComplete());
                            camera.finishClose();
                        }
                        break;
                    }
                    // Moves to state 7 before closing the camera, so the close happens with the
                    // state already updated.
                    case 3:
                        camera.setState(7);
                        camera.closeCamera();
                        break;
                    default:
                        camera.debugLog(StringBuilders.of("release() ignored due to being in state: ")
                                .append(StateNames.nameOf(camera.state))
                                .toString(), null);
                        break;
                }
                // Propagates the release future's result into the completer on the direct
                // executor, so the completer finishes when the future does.
                FutureUtils.propagate(true, apply, completer, ModelManager.directExecutor());
                return;
            }

            // Passes the completer to the handler unchanged.
            case 4:
                ((CompleterHandler) target).handle((FutureAdapter.Completer) payload);
                return;

            // Delivers the camera event to one listener, on whatever thread runs this task.
            case 5: {
                CameraEvent event = (CameraEvent) target;
                EventDispatcher.Listener listener = (EventDispatcher.Listener) payload;
                listener.onEvent(event);
                return;
            }

            case 6: {
                ResultConsumer consumer = (ResultConsumer) target;
                Surface surface = (Surface) payload;
                // Wraps the surface in a SurfaceResult with result code 4 before handing it to the
                // consumer.
                consumer.accept(new SurfaceResult(4, surface));
                return;
            }

            case 7: {
                androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 implementation = (androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) target;
                SurfaceRequest transformationInfo = (SurfaceRequest) payload;
                SurfaceRequest currentRequest = implementation.Wwwwwwwwwwwwwwwwwwwwwwwwwww;
                // Compares by reference, so only the exact request instance that was scheduled
                // clears both fields; a newer request stored meanwhile is kept.
                if (currentRequest != null && currentRequest == transformationInfo) {
                    implementation.Wwwwwwwwwwwwwwwwwwwwwwwwwww = null;
                    implementation.Wwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
                }

                androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 viewfinderInfo = implementation.Wwwwwwwwwwwwwwwwwwwwwww;
                // Notifies the listener that the surface is no longer in use, then drops it so the
                // notice is sent once per stored listener.
                if (viewfinderInfo != null) {
                    ((PreviewSurfaceListener) viewfinderInfo).onSurfaceNotInUse();
                    implementation.Wwwwwwwwwwwwwwwwwwwwwww = null;
                }
                return;
            }

            case 8: {
                ViolationChecks.Policy policy = (ViolationChecks.Policy) target;
                Violation violation = (Violation) payload;
                ViolationChecks.Policy defaultPolicy = ViolationChecks.DEFAULT_POLICY;
                // Both parameters are checked for null before the violation is thrown.
                NullCheckUtil.checkNotNullParameter(policy, "$policy");
                NullCheckUtil.checkNotNullParameter(violation, "$violation");
                // always fails with the violation
                throw violation;
            }

            // Applies a playback info update from the internal player once every pending operation
            // has been acknowledged.
            case 9: {
                PlayerImpl player = (PlayerImpl) target;
                PlayerInternal.PlaybackInfoUpdate update = (PlayerInternal.PlaybackInfoUpdate) payload;
                // Subtracts this update's acks; with 3 pending and an update carrying 2, one
                // remains and only the pending discontinuity and reason fields change this time.
                int remainingAcks = player.pendingOperationAcks -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                // Only when the count reaches zero is the new playback info applied to the player.
                if (remainingAcks == 0) {
                    Timeline timeline = update.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masking window index and
                    // position are reset.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The new playlist timeline must hold one child timeline per media source
                        // holder snapshot; each snapshot then takes the child at its index.
                        Assertions.checkState(timelines.size() == player.mediaSourceHolderSnapshots.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((PlayerImpl.MediaSourceHolderSnapshot) player.mediaSourceHolderSnapshots.get(i)).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    // unset time
                    long discontinuityWindowStartPositionUs = -9223372036854775807L;
                    boolean positionDiscontinuity = true;
                    if (player.pendingDiscontinuity) {
                        // Same period and a discontinuity start equal to the current position
                        // means the position did not really jump, so no discontinuity is reported.
                        if (update.playbackInfo.periodId.equals(player.playbackInfo.periodId)
                                && update.playbackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            // For a non-ad period the period's offset in its window is added:
                            // offset 1,000,000 us plus start 500,000 us gives window position
                            // 1,500,000 us.
                            if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                PlaybackInfo playbackInfo = update.playbackInfo;
                                MediaPeriodId periodId = playbackInfo.periodId;
                                long startPositionUs = playbackInfo.discontinuityStartPositionUs;
                                timeline.getPeriodByUid(periodId.periodUid, player.period);
                                discontinuityWindowStartPositionUs = player.period.positionInWindowUs + startPositionUs;
                            } else {
                                // Ad periods and empty timelines use the period-relative start as
                                // is.
                                discontinuityWindowStartPositionUs = update.playbackInfo.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        positionDiscontinuity = false;
                    }
                    // Cleared before the update is applied, so a later update does not report the
                    // same discontinuity again.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason, false,
                            positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1);
                }
                return;
            }

            // Delivers an event through the registration's registry after briefly taking the
            // event's lock.
            case 10: {
                CallbackRegistry.Registration registration = (CallbackRegistry.Registration) target;
                Event event = (Event) payload;
                // acquires and releases the event's monitor before delivery
                synchronized (event) {}
                CallbackRegistry registry = registration.registry;
                int sdkInt = Util.SDK_INT;
                registry.deliver(event);
                return;
            }

            // Pre-acquires a DRM session for the given format on the manager's playback looper.
            case 11: {
                DrmSessionManager.PreacquiredSessionReference reference = (DrmSessionManager.PreacquiredSessionReference) target;
                Format drmSession = (Format) payload;
                DrmSessionManager manager = reference.this$0;
                // Acquires only while the manager is prepared at least once and this reference has
                // not been released.
                if (manager.prepareCallsCount != 0 && !reference.isReleased) {
                    Looper looper = manager.playbackLooper;
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, drmSession, false);
                    // Records the reference in the manager's list of pre-acquired references after
                    // its session is set.
                    reference.this$0.preacquiredSessionReferences.add(reference);
                }
                return;
            }

            // Any code not matched above treats target as a queue delivery and hands the message
            // to that queue.
            default: {
                MessageQueue.Delivery delivery = (MessageQueue.Delivery) target;
                Message message = (Message) payload;
                MessageQueue queue = delivery.queue;
                int sdkInt = Util.SDK_INT;
                queue.handle(message);
                return;
            }
        }
    }
}
