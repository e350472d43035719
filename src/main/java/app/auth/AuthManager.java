/*
 * Runs an authentication check for the API key declared in the app manifest and caches the last
 * result as JSON in per-process SharedPreferences. authenticate registers a listener under a
 * timestamp key, counts the pending request, classifies the cached status with parseStatus and
 * posts a StatusRunnable to the worker thread's handler. dispatchResult then saves the status with
 * a timestamp, forwards it to the main-looper handler tagged with the listener key, wakes waiters
 * on the worker lock and stops the worker once no requests remain. The context, apiKey, listeners,
 * workerThread and requestCount fields are static, so every instance shares them.
 */
package app.auth;

import device.DeviceInfo;

import result.AuthResultFactory;

import app.dispatch.UiHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthManager {
    public static Context context;
    public static String apiKey = "";
    public final AuthHandler handler;
    public static AuthManager instance = null;
    public static AuthThread workerThread = null;
    public static int requestCount = 0;
    public static Hashtable<String, AuthListener> listeners = new Hashtable<>();
    public boolean dailyCheck = false;

    public AuthManager(Context context) {
        // Results are delivered on the main looper, so listener callbacks run on the UI thread no
        // matter which thread calls dispatchResult.
        this.handler = new AuthHandler(Looper.getMainLooper());
        AuthManager.context = context;
        // A worker whose looper has already quit is dropped here so that ensureWorker starts a
        // fresh thread instead of reusing a dead one.
        if (workerThread != null && !workerThread.isAlive()) {
            workerThread = null;
        }

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length != 0) {
            String version = "BaiduApiAuth SDK Version:" + "1.0.24";
            Log.i("BaiduApiAuth", version);
        }

        ensureWorker();
    }

    /**
     * Double-checked creation under the class lock; after the first call, a non-null context only
     * replaces the shared static context.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(context);
                }
            }
        } else if (context != null) {
            AuthManager.context = context;
        }

        return instance;
    }

    /**
     * Compares the manifest key with the "ak" stored in the cached status; a missing "ak" counts
     * as changed, while unparseable JSON compares against "", so an empty manifest key reports no
     * change.
     */
    public static boolean isApiKeyChanged(AuthManager instance, String listenerKey) {
        String apiKey = readApiKey(context, listenerKey);
        String status = readStatus();

        String ak;
        try {
            JSONObject json = new JSONObject(status);
            if (json.has("ak")) {
                ak = json.getString("ak");
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ak = "";
        }
        
        return apiKey != null && ak != null && !apiKey.equals(ak);
    }

    public static void saveStatus(String status) {
        StringBuilder name = UiHelper.startBuilder("authStatus_");
        int pid = android.os.Process.myPid();
        String processName = null;
        try {
            processName = readProcessName(pid);
        } catch (IOException e) {
            // fall back to the package name
        }
        // The preference file is named from the "authStatus_" prefix plus the process name, or the
        // package name when that can't be read, so each process keeps its own cached status;
        // commit writes synchronously.
        SharedPreferences pref = context.getSharedPreferences(
                name.append(processName == null ? context.getPackageName() : processName).toString(), 0);
        pref.edit().putString("status", status).commit();
    }

    public static String readStatus() {
        StringBuilder name = UiHelper.startBuilder("authStatus_");
        int pid = android.os.Process.myPid();
        String processName = null;
        try {
            processName = readProcessName(pid);
        } catch (IOException e) {
            // fall back to the package name
        }
        SharedPreferences pref = context.getSharedPreferences(
                name.append(processName == null ? context.getPackageName() : processName).toString(), 0);
        // With nothing cached the default is status 601, which parseStatus returns unchanged and
        // authenticate treats as "no result yet".
        return pref.getString("status", "{\"status\":601}");
    }

    public static String getDeviceInfo() {
        // Returns "" both when no context has been set and when collection throws.
        if (context == null) {
            return "";
        } else {
            String ret = "";

            try {
                ret = DeviceInfo.collect(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    public static void ensureWorker() {
        synchronized (AuthManager.class) {
            // Callers hold the class lock while this spins in 3 ms sleeps until the new thread has
            // created workHandler, so a handler exists before anything is posted.
            if (workerThread == null) {
                workerThread = new AuthThread();
                workerThread.start();

                // wait until the worker thread has created its handler
                while(workerThread.workHandler == null) {
                    try {
                        Thread.sleep(3L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String readApiKey(Context context, String listenerKey) {
        String ret;
        // A non-empty static apiKey takes precedence over the manifest; the manifest value is read
        // each time and never stored back into apiKey.
        if (!TextUtils.isEmpty(apiKey)) {
            ret = apiKey;
        } else {
            ret = "";
            String pkg = context.getPackageName();

            try {
                // 128 is PackageManager.GET_META_DATA, without which metaData would not be filled
                // in.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 128);
                Bundle metaData = appInfo.metaData;
                AuthListener authListener;
                if (metaData == null) {
                    authListener = listeners.get(listenerKey);
                    if (authListener != null) {
                        authListener.onAuthResult(101, AuthResultFactory.create(101, "AndroidManifest.xml的application中没有meta-data标签"));
                    }
                } else {
                    // May return null when the key is absent; every failure here reports code 101
                    // to the registered listener, if any, and leaves the caller to skip the
                    // request.
                    ret = metaData.getString("com.baidu.lbsapi.API_KEY");
                    if (ret == null || ret.equals("")) {
                        authListener = listeners.get(listenerKey);
                        if (authListener != null) {
                            authListener.onAuthResult(101, AuthResultFactory.create(101, "无法在AndroidManifest.xml中获取com.baidu.android.lbs.API_KEY的值"));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AuthListener authListener = listeners.get(listenerKey);
                if (authListener != null) {
                    authListener.onAuthResult(101, AuthResultFactory.create(101, "无法在AndroidManifest.xml中获取com.baidu.android.lbs.API_KEY的值"));
                }
            }
        }

        return ret;
    }

    public static void dispatchResult(final AuthManager instance, String status, String listenerKey) {
        synchronized (instance) {
            // A null status means "resend whatever is cached".
            if (status == null) {
                status = readStatus();
            }

            int what = -1;
            Message message = instance.handler.obtainMessage();

            try {
                JSONObject json = new JSONObject(status);
                if (!json.has("status")) {
                    json.put("status", -1);
                }

                // The timestamp is added only when missing, is saved so parseStatus can age the
                // entry, and is then stripped so listeners get just the status fields.
                if (!json.has("current")) {
                    json.put("current", System.currentTimeMillis());
                }

                saveStatus(json.toString());
                if (json.has("current")) {
                    json.remove("current");
                }

                what = json.getInt("status");
                message.what = what;
                message.obj = json.toString();
                Bundle data = new Bundle();
                data.putString("listenerKey", listenerKey);
                message.setData(data);
                instance.handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
                message.what = what;
                message.obj = new JSONObject();
                Bundle data = new Bundle();
                data.putString("listenerKey", listenerKey);
                message.setData(data);
                instance.handler.sendMessage(message);
            }

            // Sets finished and wakes any thread waiting on the worker's lock.
            if (workerThread != null) {
                synchronized (workerThread.lock) {
                    workerThread.finished = true;
                    workerThread.lock.notifyAll();
                }
            }

            // Balances the increment in authenticate; when the last pending request finishes, the
            // worker looper quits and the reference is cleared, so the next request starts a new
            // thread.
            --requestCount;
            if (requestCount == 0 && workerThread != null) {
                workerThread.workHandler.getLooper().quit();
                workerThread = null;
            }
        }

    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, or null when the file is missing or
     * unreadable; only a failing close propagates IOException, and callers then fall back to the
     * package name.
     */
    public static String readProcessName(int pid) throws IOException {
        FileInputStream is = null;
        InputStreamReader ir = null;
        BufferedReader br = null;
        String procName = null;

        try {
            File file = new File("/proc/" + pid + "/cmdline");
            is = new FileInputStream(file);
            ir = new InputStreamReader(is);
            br = new BufferedReader(ir);
            procName = br.readLine();
        } catch (FileNotFoundException ignored) {
            // process name stays null
        } catch (IOException ignored) {
            // process name stays null
        } finally {
            if (br != null) {
                br.close();
            }

            if (ir != null) {
                ir.close();
            }

            if (is != null) {
                is.close();
            }

        }

        return procName;
    }

    public final void authenticate(AuthListener listener) {
        synchronized (AuthManager.class) {
            // Cleared on every call, so authenticate ages a cached success by the 24-hour rule
            // only.
            this.dailyCheck = false;
            // The millisecond timestamp keys the listener; a second call within the same
            // millisecond replaces the earlier listener.
            String listenerKey = System.currentTimeMillis() + "";
            if (listener != null) {
                listeners.put(listenerKey, listener);
            }

            String ak = readApiKey(context, listenerKey);
            // Without a key nothing is counted or posted; readApiKey has already reported 101 to
            // the listener.
            if (ak != null && !ak.equals("")) {
                ++requestCount;
                int localStatus = this.parseStatus(readStatus());
                // Marks a check as in progress by caching 602; this entry has no "current", so the
                // 180-second expiry does not apply to it until dispatchResult saves a timestamped
                // status.
                if (localStatus == 601) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("status", 602);
                        String status = json.toString();
                        saveStatus(status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ensureWorker();
                if (workerThread != null && workerThread.workHandler != null) {
                    Handler handler = workerThread.workHandler;
                    Objects.toString(handler);
                    handler.post(new StatusRunnable(this, localStatus, listenerKey));
                }
            }
        }
    }

    // A cached status 0 expires after 24 hours (or at day change when dailyCheck is set);
    // a cached 602 expires after 180 seconds. Expired entries yield 601.
    public final int parseStatus(String status) {
        int faultStatus = 601;
        int localStatus = -1;

        try {
            JSONObject ex = new JSONObject(status);
            if (!ex.has("status")) {
                // A missing status becomes -1, which is also what is returned when the JSON cannot
                // be parsed at all.
                ex.put("status", -1);
            }

            localStatus = ex.getInt("status");
            if (ex.has("current") && localStatus == 0) {
                long storageTime = ex.getLong("current");
                long current = System.currentTimeMillis();
                // Example: a 0 saved at T and read at T + 25 h gives 25.0 >= 24.0, so 601 is
                // returned; at T + 23 h it stays 0.
                if ((double) (current - storageTime) / 3600000.0D >= 24.0D) {
                    localStatus = faultStatus;
                } else if (this.dailyCheck) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Compares calendar dates in the default time zone: a 0 saved at 23:50 and
                    // read at 00:10 the next day becomes 601 after only 20 minutes.
                    if (!format.format(Long.valueOf(current)).equals(format.format(Long.valueOf(storageTime)))) {
                        localStatus = faultStatus;
                    }
                }
            }

            if (ex.has("current") && localStatus == 602) {
                long pendingTime = ex.getLong("current");
                long now = System.currentTimeMillis();
                // The elapsed milliseconds are divided by 1000 with integer division first, so
                // 180999 ms gives 180 and does not expire, while 181000 ms gives 181 and yields
                // 601.
                if ((double) ((now - pendingTime) / 1000L) > 180.0D) {
                    localStatus = faultStatus;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localStatus;
    }
}
