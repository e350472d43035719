package app.dispatch;

/**
 * The listener that the dispatchers of this package hand each event to, one call per event, in the
 * form each dispatcher calls it. Origin is the event's origin that they carry.
 */
public interface EventListener {

    interface Origin {
    }

    void onCodeReported(Origin origin, int code, long time);

    void onErrorResponse(com.google.android.exoplayer2.source.MediaLoadData response);

    void onRefresh();

    void begin();

    void end();

    void pause();

    void resume();

    void up();

    void take(int index);

    void onActivated();

    void onDeactivated();

    void email();

    void longPage20();

    void clear();

    void open();

    void reset();

    void onPrepared();

    void onStarted();

    void onStopped();

    void teen();
}
