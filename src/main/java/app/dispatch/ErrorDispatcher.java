/*
 * Holds the media load data that comes with a load error and hands that object to each listener's
 * onErrorResponse.
 */
package app.dispatch;

import java.io.IOException;

public final class ErrorDispatcher
        implements com.google.android.exoplayer2.util.ListenerSet.Event {

    /**
     * The response is stored as given, so a null response reaches listeners unchanged.
     */
    public final com.google.android.exoplayer2.source.MediaLoadData errorResponse;

    public ErrorDispatcher(
            EventListener.Origin origin,
            com.google.android.exoplayer2.source.LoadEventInfo request,
            com.google.android.exoplayer2.source.MediaLoadData response,
            IOException exception,
            boolean flag
    ) {
        this.errorResponse = response;
    }

    @Override
    public final void invoke(final Object p0) {
        ((EventListener) p0).onErrorResponse(errorResponse);
    }
}
