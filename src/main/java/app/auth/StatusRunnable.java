package app.auth;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Runs on the worker for one authenticate call. An expired or missing status (601), or a cached
 * status saved for another key, is checked again with the auth server; any other status is
 * delivered from the cache.
 */
public final class StatusRunnable implements Runnable {
    public final AuthManager manager;
    public final int localStatus;
    public final String listenerKey;

    public StatusRunnable(AuthManager manager, int localStatus, String listenerKey) {
        this.manager = manager;
        this.localStatus = localStatus;
        this.listenerKey = listenerKey;
    }

    @Override
    public void run() {
        if (localStatus != 601 && !AuthManager.isApiKeyChanged(manager, listenerKey)) {
            AuthManager.dispatchResult(manager, null, listenerKey);
            return;
        }
        Context context = AuthManager.context;
        HashMap<String, String> params = new HashMap<>();
        params.put("ak", AuthManager.readApiKey(context, listenerKey));
        String[] hashes = SignatureUtil.getSignatureHashes(context);
        params.put("mcode", hashes == null ? "" : TextUtils.join("|", hashes));
        params.put("device", AuthManager.getDeviceInfo());

        RequestHolder holder = new RequestHolder(context);
        holder.params = params;
        holder.callback = new TaskResultCallback(context, listenerKey);

        // The server call runs on its own thread; the worker waits until dispatchResult marks the
        // request finished, so requests are checked one at a time.
        AuthThread worker = AuthManager.workerThread;
        if (worker != null) {
            synchronized (worker.lock) {
                worker.finished = false;
            }
        }
        new Thread(new ResponseTask(holder)).start();
        if (worker != null) {
            synchronized (worker.lock) {
                while (!worker.finished) {
                    try {
                        worker.lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
