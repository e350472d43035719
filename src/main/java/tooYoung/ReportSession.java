package tooYoung;

import app.parcel.SettingsCallable;
import app.parcel.StringCallable;

import android.content.Context;

import java.util.HashMap;

public final class ReportSession {

    public final support.SettingsStore settings;
    public final EventSink sink;
    public final tasks.PendingResult
            tokenTask;
    public final tasks.PendingResult configTask;
    public final HashMap<EventType, Object> entries = new HashMap();
    public final String packageName;
    public final String installId;
    public final String token;
    public static SessionCache instance;

    /**
     * Both tasks are scheduled here, so their work starts as soon as the session is constructed.
     */
    public ReportSession(
            Context context,
            final support.SettingsStore tokenRefreshTask,
            CompositeEventSink sink,
            String token) {
        new HashMap<>();
        // Package name and install identifier are read once from the context.
        this.packageName = context.getPackageName();
        this.installId = support.AppInfo
                .getIdentifier(context);
        // The same store is kept as settings and handed to the settings task.
        this.settings = tokenRefreshTask;
        this.sink = sink;
        this.token = token;
        final support.TaskExecutor loop =
                support.TaskExecutor.getInstance();
        StringCallable httpsTask = new StringCallable(
                1,
                token
        );
        this.tokenTask = loop.schedule(httpsTask);
        final support.TaskExecutor cloudLoop =
                support.TaskExecutor.getInstance();
        SettingsCallable cloudHttpsTask =
                new SettingsCallable(tokenRefreshTask, 1);
        this.configTask = cloudLoop.schedule(cloudHttpsTask);
    }

}
