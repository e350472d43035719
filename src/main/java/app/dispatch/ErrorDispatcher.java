package app.dispatch;

import java.io.IOException;

public final class ErrorDispatcher
        implements listeners.ListenerList.Event {

    public final network.Response errorResponse;

    /**
     * Only the response is kept. Listeners receive it exactly as passed, null included.
     */
    public ErrorDispatcher(
            EventListener.Origin origin,
            network.Request request,
            network.Response response,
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
