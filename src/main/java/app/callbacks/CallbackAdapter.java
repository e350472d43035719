/*
 * Lets one class stand in for many single-method callback interfaces: each instance pairs an
 * integer id with a captured payload object. Every callback method casts the payload to the type
 * its branch expects and forwards the event to it. Methods containing a switch pick their branch
 * by id, and the default branch catches every id not listed. The remaining methods ignore id
 * altogether. If the id and payload don't match, the cast throws ClassCastException.
 */
package app.callbacks;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.Observer;

import com.drarara.base.ui.transaction.TransactionFragment;
import com.drarara.base.ui.web.WebFragment;
import com.drarara.kit.data.model.UpgradeModel;
import com.drarara.kit.ui.MainActivity;
import com.drarara.kit.ui.dialog.UpgradeDialog;
import com.drarara.kit.ui.home.HomeFragment;
import com.drarara.kit.ui.settings.SettingsFragment;
import com.weltevo.base.data.LiveDataEvent;

import java.util.ArrayList;
import java.util.List;

import async.SuccessCallback;
import content.ContentPayload;
import content.ViewContent;
import errors.ErrorDispatcher;
import events.Trigger;
import functions.Functions;
import functions.Sink;
import futures.FutureBridge;
import imaging.FrameSource;
import imaging.ImageFrame;
import input.CommitContentListener;
import input.ContentInfoWrapper;
import models.Session;
import results.ResultRequest;
import screen.ScreenController;
import screen.ScreenEvents;
import screen.ScreenState;
import snapshot.OneShotCapture;
import tooYoung.ModelManager;
import util.Callback;

/**
 * Shared callback implementation; {@code id} selects the behaviour and {@code payload} is the captured target.
 */
public final class CallbackAdapter
        implements FutureBridge.Attacher,
        SuccessCallback,
        CommitContentListener,
        ScreenEvents.Handler,
        Functions.Mapper, Sink,
        Callback, FrameSource.FrameListener,
        Observer, ActivityResultCallback {
    /**
     * Selects the branch in describe, invoke, onChanged and onActivityResult. For example, in
     * onChanged id 13 routes to MainActivity, while an unlisted id such as 14 falls to the default
     * and routes to SettingsFragment.
     */
    public final int id;
    /**
     * Target of the callback; its runtime type must match the cast made by the branch that id
     * selects.
     */
    public final Object payload;

    public CallbackAdapter(int i, Object obj) {
        this.id = i;
        this.payload = obj;
    }

    @Override
    public final boolean onCommitContent(ContentInfoWrapper contentInfo, int i, Bundle bundle) {
        Object obj2 = this.payload;
        // Flag bit 0 on API 25 or later means the content's permission must be requested before it
        // is used.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                contentInfo.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) contentInfo.impl.unwrap();
            if (bundle != null) {
                // Copying keeps the caller's bundle from gaining the extra key.
                bundle = new Bundle(bundle);
            } else {
                bundle = new Bundle();
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(contentInfo.impl.getDescription(), new ClipData.Item(contentInfo.impl.getContentUri()));
        ContentPayload.Builder builder;
        // Below API 31 the legacy builder is used, and from 31 on the platform builder; both get
        // the same one-item clip and source code 2.
        if (Build.VERSION.SDK_INT < 31) {
            builder = new ContentPayload.LegacyBuilder(clipData, 2);
        } else {
            builder = new ContentPayload.PlatformBuilder(clipData, 2);
        }
        builder.setLinkUri(contentInfo.impl.getLinkUri());
        builder.setExtras(bundle);
        if (ViewContent.performReceive((View) obj2, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public final void onFrame(ImageFrame frame) {
        OneShotCapture capture = (OneShotCapture) this.payload;
        // Deliver only the first frame after the capture has been armed.
        if (capture.armed && !capture.captured && capture.callback != null) {
            // Set before the callback runs, so every later frame fails the check even while the
            // callback is still working.
            capture.captured = true;
            capture.callback.onCaptured(frame, capture.callbackData);
        }
        // Runs whether or not the frame was delivered, so each frame passed in is closed here.
        frame.close();
    }

    @Override
    public final String describe(FutureBridge.Completion completion) {
        switch (this.id) {
            case 0:
                CameraInstance camera = (CameraInstance) this.payload;
                ModelManager.check("Camera can only be released once, so release completer should be null on creation.", camera.releaseCompleter == null);
                camera.releaseCompleter = completion;
                return "Release[camera=" + camera + "]";
            default:
                CameraSession session = (CameraSession) this.payload;
                // Holding the session lock makes the check and the store one step for any other
                // code that locks on the same object.
                synchronized (session.lock) {
                    ModelManager.check("Release completer expected to be null", session.releaseCompleter == null);
                    session.releaseCompleter = completion;
                    return "Release[session=" + session + "]";
                }
        }
    }

    @Override
    public final void accept(Object obj) {
        ((ErrorDispatcher.ErrorListener) obj).onError((Exception) this.payload);
    }

    @Override
    public final Object apply(Object obj) {
        ((androidx.camera.view.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2) this.payload).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(PreviewView.StreamState.STREAMING);
        return null;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.id) {
            case 5:
                Session session = (Session) this.payload;
                ScreenController.Listener listener = (ScreenController.Listener) obj;
                int i = ScreenState.current;
                listener.bind(session);
                return;
            case 6:
                List list = (List) this.payload;
                ((ScreenController.Listener) obj).submit(list);
                return;
            default:
                ((Trigger) obj).fire();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ResultRequest.Callback callback = (ResultRequest.Callback) this.payload;
        List list = (List) obj;
        if (callback != null) {
            if (list == null || list.isEmpty()) {
                callback.onFailure();
            } else {
                callback.onSuccess(list);
            }
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 11:
                TransactionFragment.handleUiEvent((TransactionFragment) this.payload, (LiveDataEvent) obj);
                return;
            case 13:
                MainActivity.onUpgradeReceived((MainActivity) this.payload, (UpgradeModel) obj);
                return;
            case 15:
                HomeFragment.onBannerDataChanged((HomeFragment) this.payload, (ArrayList) obj);
                return;
            default:
                SettingsFragment.showMessage((SettingsFragment) this.payload, (String) obj);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.id) {
            case 12:
                WebFragment.onImagePickerRequested((WebFragment) this.payload, (List) obj);
                return;
            default:
                UpgradeDialog.onInstallResult((UpgradeDialog) this.payload, (ActivityResult) obj);
                return;
        }
    }
}
