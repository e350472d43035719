/*
 * Fans each event out to every sink in a list; the constructor adds an EventReporter only when the
 * config is enabled, so otherwise the list starts empty and report does nothing.
 */
package tooYoung;

import android.content.Context;

import java.util.ArrayList;

/**
 * Forwards each event to all of its sinks.
 */
public final class CompositeEventSink implements EventSink {

    public final ArrayList<EventSink> sinks
            = new ArrayList<>();

    public CompositeEventSink(Context context, ReporterConfig config) {
        if (config.isEnabled()) {
            sinks.add(new EventReporter(context, config));
        }
    }

    @Override
    public final void report(channel.LogEvent data) {
        for (EventSink sink : sinks) {
            sink.report(data);
        }
    }
}
