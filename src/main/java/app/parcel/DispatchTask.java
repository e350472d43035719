/*
 * Completes a pending LogEvent when run: it stamps the event's builder with the requested type,
 * picks a name from the builder's item, and fills a RequestParams with the session's package and
 * install id, the system locale tags, the tag and an instance id. It then attaches those params to
 * the event and hands the event to the session's sink. The two paths differ only in how they build
 * the locale tag list the first time. Both store that list in the same static
 * ReportSession.instance, so whichever path runs first fills the cache for both.
 */
package app.parcel;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import channel.LogEvent;

import com.google.common.collect.ImmutableList;

import tooYoung.EventBuilder;
import tooYoung.EventType;
import tooYoung.ReportSession;

import java.util.Arrays;
import java.util.Locale;

/**
 * Runs one of two request-building paths chosen by kind: both fill in a ReportSession's system
 * info and hand the event to its sink. first, second and type must match the casts for that
 * path, or run throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Enum type;
    public final String tag;
    /**
     * Selects the path in run: 0 builds the locale list with ImmutableList.Builder, and any other
     * value uses the hand-grown array.
     */
    public final int kind;

    public DispatchTask(Object first, Object second, Enum type, String tag, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ReportSession requester = (ReportSession) this.first;
                LogEvent pending = (LogEvent) this.second;
                EventType requestKind = (EventType) this.type;
                String requestTag = this.tag;
                // Calling getClass on a null requester throws NullPointerException here, before
                // the event's builder has been changed.
                requester.getClass();
                EventBuilder state = (EventBuilder) pending.builder;
                // The builder is reached through the event itself, so this type travels with the
                // event to the sink.
                state.type = requestKind;
                RequestItem item = state.item;
                String name;
                if (item != null) {
                    String primaryName = item.primaryName;
                    int initialCode = RequestDefaults.initialCode;
                    // The ternary yields 0 only for a non-null, non-empty name, which is then used
                    // and recorded in Max.skipCodes; a null or "" name gives "NA" instead.
                    if ((primaryName != null && !primaryName.isEmpty() ? 0 : 1) == 0) {
                        name = item.primaryName;
                        Max.skipCodes.record(name);
                    } else {
                        name = "NA";
                    }
                } else {
                    name = "NA";
                }
                RequestParams params = new RequestParams();
                // Package name and install id are read from the session each time the task runs.
                params.packageName = requester.packageName;
                params.appSignature = requester.installId;
                ImmutableList tags;
                // Lazily builds and caches the system locale tags.
                synchronized (ReportSession.class) {
                    tags = ReportSession.instance;
                    if (tags == null) {
                        LocaleListCompat registry = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        ImmutableList.Builder builder = new ImmutableList.Builder<>();
                        // Keeps the system locale order, so en-US then fr-FR gives [en-US, fr-FR].
                        for (int index = 0; index < registry.size(); index++) {
                            Locale locale = registry.get(index);
                            Max.TagFormat tagFormat = LocaleSupport.Defaults.tagFormat;
                            builder.add(locale.toLanguageTag());
                        }
                        tags = builder.build();
                        ReportSession.instance = tags;
                    }
                }
                params.registry = tags;
                params.flag = Boolean.TRUE;
                params.name = name;
                // The tag is passed through unchanged from the constructor.
                params.tag = requestTag;
                // The instance id read in the background wins; it is read here only when that read has not
                // finished.
                params.cacheKey = requester.configTask.isSuccessful() ? (String) requester.configTask.getResult() : requester.settings.getMlSdkInstanceId();
                // Evaluates to 10, because masking with 0x7fffffff clears only the sign bit, which
                // 10 does not have.
                params.id = Integer.valueOf(10).intValue() & 0x7fffffff;
                // Options are attached before report so the sink receives the event with its
                // params already set.
                pending.options = params;
                requester.sink.report(pending);
                return;
            }
            default: {
                ReportSession requester = (ReportSession) this.first;
                LogEvent envelope = (LogEvent) this.second;
                EventType variantKind = (EventType) this.type;
                String requestTag = this.tag;
                requester.getClass();
                EventBuilder state = (EventBuilder) envelope.builder;
                state.type = variantKind;
                RequestItem item = state.item;
                String name;
                if (item != null) {
                    String primaryName = item.primaryName;
                    int initialCode = RequestDefaults.initialCode;
                    if ((primaryName != null && !primaryName.isEmpty() ? 0 : 1) == 0) {
                        name = item.primaryName;
                        Max.skipCodes.record(name);
                    } else {
                        name = "NA";
                    }
                } else {
                    name = "NA";
                }
                RequestParams params = new RequestParams();
                params.packageName = requester.packageName;
                params.appSignature = requester.installId;
                ImmutableList tags;
                // Lazily builds and caches the system locale tags.
                synchronized (ReportSession.class) {
                    tags = ReportSession.instance;
                    if (tags == null) {
                        LocaleListCompat registry = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
                        // Starts with room for four tags before any growth.
                        Object[] tagArray = new Object[4];
                        int count = 0;
                        for (int index = 0; index < registry.size(); index++) {
                            Locale locale = registry.get(index);
                            Max.TagFormat tagFormat = LocaleSupport.Defaults.tagFormat;
                            String languageTag = locale.toLanguageTag();
                            // Calling getClass on a null tag throws NullPointerException before
                            // the tag is stored.
                            languageTag.getClass();
                            int nextCount = count + 1;
                            int length = tagArray.length;
                            // Grow the array by about half when it is full.
                            if (length < nextCount) {
                                // For a full array of 4 and nextCount 5, this gives 4 + 2 + 1 = 7
                                // slots.
                                int newCapacity = length + (length >> 1) + 1;
                                if (newCapacity < nextCount) {
                                    int highestOneBit = Integer.highestOneBit(nextCount - 1);
                                    newCapacity = highestOneBit + highestOneBit;
                                }
                                // A negative value means the sum overflowed int, so the capacity
                                // is clamped to Integer.MAX_VALUE.
                                if (newCapacity < 0) {
                                    newCapacity = Integer.MAX_VALUE;
                                }
                                tagArray = Arrays.copyOf(tagArray, newCapacity);
                            }
                            tagArray[count] = languageTag;
                            count = nextCount;
                        }
                        Max.TagFormat handle = LocaleSupport.Defaults.tagFormat;
                        // Trims the unused slots, so three tags in a 4-slot array become a
                        // 3-element list; no locales at all give ImmutableList.of().
                        tags = count == 0 ? ImmutableList.of() : ImmutableList.copyOf(Arrays.copyOf(tagArray, count));
                        ReportSession.instance = tags;
                    }
                }
                params.registry = tags;
                params.flag = Boolean.TRUE;
                params.name = name;
                params.tag = requestTag;
                // Same instance-id fallback as in the kind 0 path.
                params.cacheKey = requester.configTask.isSuccessful() ? (String) requester.configTask.getResult() : requester.settings.getMlSdkInstanceId();
                params.id = Integer.valueOf(10).intValue() & 0x7fffffff;
                envelope.options = params;
                requester.sink.report(envelope);
                return;
            }
        }
    }
}
