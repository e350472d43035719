/*
 * Routes finished Requests to a sender chosen by the settings' level, turning each one into a Task
 * whose body is encoded at that level. The constructor installs the Loader, resolves a router for
 * the current Config and wraps the senders in Providers. onResult then picks a sender and sends
 * the result of buildRequest.
 */
package app.parcel;

import android.content.Context;
import app.bootstrap.Loader;
import app.core.Format;
import app.core.Priority;
import app.core.Task;
import app.core.TaskSender;
import app.environment.Config;
import app.lazy.Provider;
import app.provider.JsonProvider;
import app.resolver.Resolver;

/**
 * Sends requests through the JSON provider when the settings' level is 0
 * (and JSON is supported), otherwise through the binary provider.
 */
public final class RequestHandler implements ResultCallback {
    public final AbstractSpec settings;
    public Provider jsonProvider;
    public final Provider binaryProvider;

    public RequestHandler(Context context,
                          AbstractSpec settings) {
        this.settings = settings;
        Config conf = Config.current;
        // Loader must be installed with the context before instance() is used to resolve the
        // router.
        Loader.install(context);
        Resolver router = Loader.instance().resolve(conf);

        // jsonProvider stays null when JSON is not among the supported formats.
        if (Config.supportedFormats.contains(new Format("json"))) {
            this.jsonProvider = new Provider<>(new JsonProvider(router, 1));
        }

        this.binaryProvider = new Provider<>(new BinaryProvider(router, 0));
    }

    // Requests with mode 0 are sent with very low priority.
    public static Task buildRequest(AbstractSpec settings,
                                             Request request) {
        int level = settings.getLevel();
        Priority priority;
        byte[] body;

        if (request.mode != 0) {
            priority = Priority.DEFAULT;
            body = request.getBytes(level);
            // Both branches encode the body the same way, and only the priority differs.
            return new Task<>(body, priority);
        }

        priority = Priority.VERY_LOW;
        body = request.getBytes(level);
        return new Task<>(body, priority);
    }

    @Override
    public void onResult(Request request) {
        TaskSender executor;
        int level = settings.getLevel();

        if (level == 0) {
              if (jsonProvider != null) {
                  executor = (TaskSender) jsonProvider.get();
              } else {
                  // When the level is 0 and there is no JSON provider, the request is dropped
                  // without being sent or reported.
                  return;
              }
        } else {
            executor = (TaskSender) binaryProvider.get();
        }

        executor.send(buildRequest(settings, request));
    }
}
