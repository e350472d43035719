/*
 * Holds per-app reporting state and starts two background tasks when constructed. It records the
 * package name, the app version from CommonUtils stored as installId, and the given
 * SharedPrefManager, sink and token. It then schedules a StringCallable built from the token and a
 * SettingsCallable built from the SharedPrefManager on MLTaskExecutor. The resulting Tasks are
 * kept in tokenTask and configTask, so their results are only available once those Tasks complete.
 */
package tooYoung;

import app.parcel.SettingsCallable;
import app.parcel.StringCallable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.HashMap;

public final class ReportSession {

    public final SharedPrefManager settings;
    public final EventSink sink;
    public final Task
            tokenTask;
    public final Task configTask;
    public final HashMap<EventType, Object> entries = new HashMap();
    public final String packageName;
    public final String installId;
    public final String token;
    public static ImmutableList instance;

    public ReportSession(
            Context context,
            final SharedPrefManager tokenRefreshTask,
            CompositeEventSink sink,
            String token) {
        new HashMap<>();
        this.packageName = context.getPackageName();
        this.installId = CommonUtils
                .getAppVersion(context);
        this.settings = tokenRefreshTask;
        this.sink = sink;
        this.token = token;
        final MLTaskExecutor loop =
                MLTaskExecutor.getInstance();
        StringCallable httpsTask = new StringCallable(
                1,
                token
        );
        // Scheduling happens right away, so the work starts during construction rather than on
        // first use.
        this.tokenTask = loop.scheduleCallable(httpsTask);
        final MLTaskExecutor cloudLoop =
                MLTaskExecutor.getInstance();
        SettingsCallable cloudHttpsTask =
                new SettingsCallable(tokenRefreshTask, 1);
        // Submitted separately from the token task, with no dependency between the two.
        this.configTask = cloudLoop.scheduleCallable(cloudHttpsTask);
    }

}
