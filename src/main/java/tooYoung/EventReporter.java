/*
 * Turns log events into bytes and sends them through the datatransport library toward the CCT
 * destination. The constructor initializes the transport runtime and builds two lazily created
 * senders from SenderProvider, the first only when CCT supports the "json" encoding. report picks
 * the sender by config.getLevel(): level 0 uses primaryWriter and sends nothing if it was never
 * created, and any other level uses secondaryWriter. serialize rewrites the event's RequestParams
 * and builder settings before encoding, so it changes the passed event in place.
 */
package tooYoung;

import app.parcel.SenderProvider;

import android.content.Context;

import app.parcel.RequestParams;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.Lazy;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/** {@link EventSink} that serializes events and hands them to lazily created senders. */
public final class EventReporter implements EventSink {

    /**
     * Serializes an event: as JSON when the configured level is 0, in binary form otherwise.
     *
     * @param config Reporter configuration
     * @param event Data pertaining to event
     * @return Serialized logger event
     */
    public static Event serialize(
            ReporterConfig config, channel.LogEvent event) {

        // Read once here so the JSON flag set below and the branch taken further down use the same
        // value.
        int logLevel = config.getLevel();

        // The cast requires event.options to be a RequestParams; any other type throws
        // ClassCastException before anything is encoded.
        RequestParams settings =
                ((RequestParams) event.options);

        settings.jsonFormat =
                logLevel == 0;

        // extendedMode is forced off for every serialized event, whatever the level.
        settings.extendedMode = Boolean.FALSE;

        ((EventBuilder) event.builder)
                .settings =
                new EventSettings(settings);

        // Each branch assigns this, so Event.ofTelemetry always gets an array, which may be short
        // or empty if encoding stopped early.
        byte[] bytes;

        if (logLevel == 0) {
            // Creates the shared LazyHolder on first use; later calls find it set and do nothing.
            LazyHolder.ensureInitialized();
            EventBuilder builder =
                    (EventBuilder) event.builder;
            LogEvent clientEvent = new LogEvent(builder);
            json.JsonEncoderConfig eventWriter =
                    new json.JsonEncoderConfig();
            // Encoders must be registered before the config's maps are handed to JsonStreamWriter
            // below.
            encoding.EventEncoderSetup.INSTANCE.configure(eventWriter);
            eventWriter.ignoreNullValues = true;
            StringWriter stringWriter = new StringWriter();
            try {
                json.JsonStreamWriter jsonWriter =
                        new json.JsonStreamWriter(
                                stringWriter,
                                eventWriter.encoders,
                                eventWriter.valueEncoders,
                                eventWriter.fallbackEncoder,
                                eventWriter.ignoreNullValues);
                jsonWriter.writeValue(clientEvent);
                jsonWriter.finish();
                jsonWriter.writer.flush();
            } catch (IOException e) {
                // Ignored; whatever was written is still sent.
            }
            try {
                // The JVM always supports UTF-8, so the catch below should not run; if it did, the
                // failure is rethrown unchecked.
                bytes = stringWriter.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new UnsupportedOperationException(
                        "Failed to covert logging to UTF-8 byte array", e);
            }
        } else {
            LazyHolder.ensureInitialized();
            EventBuilder builder =
                    (EventBuilder) event.builder;
            LogEvent clientEvent = new LogEvent(builder);
            final json.JsonEncoderConfig defaultRegistry =
                    new json.JsonEncoderConfig();
            encoding.EventEncoderSetup.INSTANCE.configure(defaultRegistry);
            // Copies of the registry maps are handed to the binary encoder, so it works on its own
            // maps rather than the registry's.
            HashMap fieldMap =
                    new HashMap<>(defaultRegistry.encoders);
            HashMap innerClassMap =
                    new HashMap<>(defaultRegistry.valueEncoders);
            final ObjectEncoder<Object> protoTranslator =
                    defaultRegistry.fallbackEncoder;
            ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream();
            try {
                final BinaryStreamEncoder eventSerializer = new BinaryStreamEncoder(
                        byteArrayOutputStream, fieldMap, innerClassMap, protoTranslator);
                eventSerializer.encode(clientEvent);
            } catch (IOException e) {
                // Ignored; whatever was written is still sent.
            }
            bytes = byteArrayOutputStream.toByteArray();
        }

        return Event.ofTelemetry(
                bytes);
    }

    /**
     * Stays null when the destination lacks the "json" encoding, which is why report checks it; it
     * is not final because it is only assigned conditionally.
     */
    public Lazy<Transport<byte[]>> primaryWriter;
    /**
     * Always created, and used for every level other than 0.
     */
    public final Lazy<Transport<byte[]>>
            secondaryWriter;
    public final ReporterConfig config;

    public EventReporter(Context context, ReporterConfig config) {
        this.config = config;

        // Transport registrar setup
        CCTDestination transportRegistry =
                CCTDestination.INSTANCE;

        // The runtime must be initialized before getInstance below, which fails otherwise.
        TransportRuntime.initialize(context);

        TransportFactory transportFactory =
                TransportRuntime.getInstance()
                        .newFactory(transportRegistry);

        Encoding clientTransport =
                Encoding.of("json");

        // The JSON sender is only set up when the endpoint supports JSON
        if (transportRegistry.getSupportedEncodings().contains(clientTransport)) {
            // Lazy defers building the sender until the first get() call in report.
            this.primaryWriter = new Lazy<Transport<byte[]>>(
                    new SenderProvider(transportFactory, 2)
            );
        }

        this.secondaryWriter = new Lazy<Transport<byte[]>>(new SenderProvider(transportFactory, 1));
    }

    @Override
    public final void report(channel.LogEvent event) {
        // getLevel is read here and again inside serialize; sender and encoding match only while
        // both reads return the same value.
        if (config.getLevel() == 0) {
            // With level 0 and no JSON sender, the event is neither serialized nor sent.
            if (primaryWriter != null) {
                this.primaryWriter.get().send(serialize(config, event));
            }
        } else {
            this.secondaryWriter.get().send(serialize(config, event));
        }
    }
}
