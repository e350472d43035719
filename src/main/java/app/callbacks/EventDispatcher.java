/*
 * One class serves as a LiveData observer, playback-listener event, codec scorer, load callback,
 * activity-result callback and download-progress listener. Each instance is built with an integer
 * code and a target. Methods with several meanings switch on that code to decide how to cast the
 * target and the argument. The single-purpose methods use the target without checking the code. A
 * dispatcher must therefore be created with a code and target that fit the interface it is called
 * through, or a cast fails with ClassCastException.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Display;

import alert.ScanFeedback;
import codec.CodecInfo;
import codec.CodecSelector;
import com.drarara.base.ui.scan.QrCodeActivity;
import com.drarara.kit.ui.dialog.UpgradeDialog;
import com.drarara.kit.ui.login.LoginFragment;
import com.drarara.kit.ui.settings.SettingsFragment;
import com.drarara.kit.ui.web.WebFragment;
import com.weltevo.base.data.LiveDataEvent;
import com.weltevo.base.retrofit.common.DownloadProgressListener;
import events.Sink;
import loader.Requests;
import media.Change;
import media.Engine;
import media.Playback;
import media.Snapshot;
import media.Status;
import media.TrackFormat;
import scan.CameraScanner;
import scan.ScanResult;
import scan.Scanner;
import task.LoadTask;
import util.Listeners;
import util.Logs;
import video.FrameTiming;
import video.VideoInfo;
import work.Jobs;

import java.util.regex.Pattern;

/**
 * Shared callback object; {@code eventType} selects which callback it stands for
 * and {@code target} is the object that callback works on.
 */
public final class EventDispatcher implements androidx.lifecycle.Observer,
		Callbacks.Callback, Listeners.Event,
		CodecSelector.Scorer,
		Jobs.Callback,
		Requests.Callback,
		FrameTiming.Screen.Listener,
		Sink, androidx.activity.result.ActivityResultCallback,
		DownloadProgressListener {
	public final int eventType;
	public final Object target;

	public EventDispatcher(final int c, final Object target) {
		eventType = c;
		this.target = target;
	}

	@Override
	public final void onChanged(final Object o) {
		// Code 0 relays the value, 13 handles a scan result and 16 a login event. Any other code
		// is treated as a settings event, so a stray code reaches the settings handler and fails
		// at the cast unless the target is a SettingsFragment.
		switch (eventType) {
		case 0:
			((Relay.Target) target).deliver(o);
			return;
		case 13:
			final CameraScanner scanner = (CameraScanner) target;
			final ScanResult result = (ScanResult) o;
			// Clearing handling first means the guard inside the synchronized block passes unless
			// another thread sets it again before the lock is taken.
			scanner.handling = false;
			// A null result counts as a failed scan and goes to the callback, if one is set,
			// without checking whether the scanner is active.
			if (result == null) {
				final Scanner.Callback failureCallback = scanner.scanCallback;
				if (failureCallback != null) {
					failureCallback.onScanResultFailure();
				}
			} else {
				// Holding the scanner's lock makes the active check and the callback one step for
				// any other code that locks the scanner; an inactive scanner drops the result
				// without notice.
				synchronized (scanner) {
					if (!scanner.handling && scanner.active) {
						final ScanFeedback feedback = scanner.feedback;
						if (feedback != null) {
							// beep and/or vibrate before handing the result on
							synchronized (feedback) {
								if (feedback.playBeep) {
									final MediaPlayer player = feedback.mediaPlayer;
									if (player != null) {
										player.start();
									}
								}
								if (feedback.vibrate) {
									// Vibrates for 200 ms.
									feedback.vibrator.vibrate(200L);
								}
							}
						}
						final Scanner.Callback resultCallback = scanner.scanCallback;
						if (resultCallback != null) {
							resultCallback.onScanResultCallback(result);
						}
					}
				}
			}
			return;
		case 16:
			final LoginFragment loginFragment = (LoginFragment) target;
			LoginFragment.handleLoginEvent(loginFragment, (LiveDataEvent) o);
			return;
		default:
			final SettingsFragment settingsFragment = (SettingsFragment) target;
			SettingsFragment.handleSettingsEvent(settingsFragment, (LiveDataEvent) o);
			return;
		}
	}

	@Override
	public final void handleError(final Exception ex) {
		// The load failure is reported without the exception, and a null target is skipped.
		final LoadTask.Listener listener = (LoadTask.Listener) target;
		if (listener != null) {
			listener.onFailure();
		}
	}

	/**
	 * With a 60 Hz display, 1E09 / 60 truncates to a period of 16,666,666 ns, and 16,666,666 * 80
	 * / 100 gives an offset of 13,333,332 ns.
	 */
	public final void updateRefreshRate(final Display display) {
		final FrameTiming timing = (FrameTiming) target;
		if (display != null) {
			// offset is 80% of the frame period
			timing.renderOffsetNs = (timing.framePeriodNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
		} else {
			Logs.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
			// Without a display, both fields become Long.MIN_VALUE + 1 instead of keeping the
			// values from an earlier display.
			timing.framePeriodNs = -9223372036854775807L;
			timing.renderOffsetNs = -9223372036854775807L;
		}
	}

	@Override
	public final int matchesPattern(final Object o) {
		final TrackFormat format = (TrackFormat) target;
		final CodecInfo info = (CodecInfo) o;
		final Pattern pattern = CodecSelector.PATTERN;
		int score = -1;
		try {
			score = info.supports(format) ? 1 : 0;
		} catch (final CodecSelector.QueryException e) {
			// a failed query keeps the score at -1
		}
		return score;
	}

	@Override
	public final void invoke(final Object o) {
		// Codes 3 to 6 choose which piece of playback state goes to the listener; any other code
		// is treated as video info.
		switch (eventType) {
		case 3:
			// Code 3 sends a description built from the snapshot rather than the snapshot itself.
			final Snapshot snapshot = (Snapshot) target;
			((Playback.Listener) o).onDescription(Engine.describe(snapshot));
			return;
		case 4:
			final Change change = (Change) target;
			final Playback.Listener changeListener = (Playback.Listener) o;
			final int mode = Engine.mode;
			changeListener.onChange(change);
			return;
		case 5:
			final Engine engine = (Engine) target;
			((Playback.Listener) o).onSettings(engine.settings);
			return;
		case 6:
			final Status status = (Status) target;
			((Playback.Listener) o).onStatus(status);
			return;
		default:
			final VideoInfo videoInfo = (VideoInfo) target;
			((Playback.Listener) o).onVideoInfo(videoInfo);
			return;
		}
	}

	@Override
	public final void onActivityResult(final Object o) {
		// Code 14 hands the picked image Uri to the QR scan activity; any other code hands it to
		// the web fragment's image picker.
		switch (eventType) {
		case 14:
			final QrCodeActivity qrCodeActivity = (QrCodeActivity) target;
			com.drarara.base.ui.scan.QrCodeActivity.onImagePicked(qrCodeActivity, (Uri) o);
			return;
		default:
			final WebFragment webFragment = (WebFragment) target;
			com.drarara.kit.ui.web.WebFragment.onPickImageResult(webFragment, (Uri) o);
			return;
		}
	}

	@Override
	public final void onProgress(float progress) {
		UpgradeDialog.onProgress((UpgradeDialog) target, progress);
	}
}
