package app.auth;

import android.os.Handler;
import android.os.Looper;

/**
 * AuthManager's worker: a looper thread that runs the status checks. AuthManager.ensureWorker
 * waits until workHandler is set; dispatchResult sets finished under lock when a request is done.
 */
public final class AuthThread extends Thread {
    public volatile Handler workHandler;
    public final Object lock = new Object();
    public boolean finished = false;

    public AuthThread() {
        super("BaiduApiAuth");
    }

    @Override
    public void run() {
        Looper.prepare();
        workHandler = new Handler(Looper.myLooper());
        Looper.loop();
    }
}
