/*
 * Throttles outgoing requests per RequestType. request checks shouldRefresh, stamps the time in
 * lastRequestTimes, then passes the ResultSource's result, the type and a cache key to
 * executeAsync, which runs a RequestRunnable on the shared executor. The key comes from the disk
 * cache built in the constructor, or else is generated from the tag.
 */
package app.parcel;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import client.connection.ImageLogger;
import common.ModelDispatcher;
import common.SharedExecutor;
import common.SignatureUtils;
import common.TaskRunner;
import tasks.PendingResult;

public final class ThrottledRequester {

    public static SharedState sharedInstance = null;
    public final String appSignature;
    public final ResultCallback callback;
    public final PendingResult diskCache;
    /**
     * Maps each RequestType to the elapsedRealtime millis of its last dispatch.
     */
    public final HashMap lastRequestTimes = new HashMap();
    public final PendingResult memoryCache;
    public final String packageName;
    public final HashMap pendingRequests = new HashMap();
    public final ModelDispatcher settings;
    public final String tag;

    public ThrottledRequester(Context context, ModelDispatcher settings2, CompositeDispatcher callback2, String tag2) {
        this.packageName = context.getPackageName();
        this.appSignature = SignatureUtils.getAppSignature(context);
        this.settings = settings2;
        this.callback = callback2;
        this.tag = tag2;
        TaskRunner.getDefaultSettings();
        this.diskCache = TaskRunner.createCache(new TagLoader(0, tag2));
        TaskRunner.getDefaultSettings();
        DispatcherLoader getMemoryCacheDebounceTime = new DispatcherLoader(settings2, 0);
        this.memoryCache = TaskRunner.createCache(getMemoryCacheDebounceTime);
    }

    // nearest-rank percentile of the given list
    public static long percentile(List<Long> sortedValues, double percent) {
        // The list must be non-empty. Example: with four values and percent 50, ceil(2.0) - 1
        // gives index 1, and percent 0 clamps to index 0.
        return ((Long) sortedValues.get(Math.max((int) Math.ceil((percent / 100.0d) * ((double) sortedValues.size())) - 1, 0))).longValue();
    }

    // a request type is sent again only after 30 seconds have passed
    public final boolean shouldRefresh(RequestType data, long startTime) {
        // A type never sent passes the null check. Otherwise the elapsed time must exceed 30000 ms
        // strictly, so exactly 30000 ms later still returns false.
        if (this.lastRequestTimes.get(data) == null || startTime - ((Long) this.lastRequestTimes.get(data)).longValue() > TimeUnit.SECONDS.toMillis(30)) {
            return true;
        }
        return false;
    }

    public final String getCacheKey() {
        // A stored disk-cache value takes precedence over the tag-derived key.
        if (this.diskCache.contains()) {
            return (String) this.diskCache.get();
        }
        return ImageLogger.keyGenerator.fromPackage(this.tag);
    }

    public final void executeAsync(RequestPayload requester, RequestType request, String cacheKey) {
        Object executorSource = TaskRunner.executorSource;
        SharedExecutor.INSTANCE.execute(new RequestRunnable(this, requester, request, cacheKey, 0));
    }

    public final void request(ResultSource executable, RequestType request) {
        long startTime = SystemClock.elapsedRealtime();
        if (shouldRefresh(request, startTime)) {
            // The time is stamped before the async dispatch, so a repeat call within 30 seconds is
            // dropped even while the first is still running.
            this.lastRequestTimes.put(request, Long.valueOf(startTime));
            executeAsync(executable.getResult(), request, getCacheKey());
        }
    }
}
