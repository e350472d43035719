/*
 * On a successful close it removes the session from the controller and, when the controller's
 * state minus one is 4, 6, or 5 with a nonzero status code, closes the camera device if tryClose
 * permits; errors are ignored.
 */
package app.callbacks;

import android.hardware.camera2.CameraDevice;

import concurrent.ResultCallback;

public final class CameraCloseCallback implements ResultCallback {
	public final CameraController controller;
	public final Session session;

	public CameraCloseCallback(final CameraController controller, final Session session) {
		super();
		this.controller = controller;
		this.session = session;
	}

	@Override
	public final void onSuccess(final Object o) {
		controller.sessions.remove(session);
		final int mInternalState = IntArrays.decrement(controller.state);
		// For example, state 6 gives 5, so the device is closed only when statusCode is nonzero.
		if (mInternalState == 4 || (mInternalState == 5 ? controller.statusCode != 0 : mInternalState == 6)) {
			// release the device once the controller allows it
			if (controller.tryClose()) {
				final CameraDevice device = controller.cameraDevice;
				if (device != null) {
					device.close();
					controller.cameraDevice = null;
				}
			}
		}
	}

	@Override
	public final void onError(final Throwable t) {
	}
}
