/*
 * Builds one field descriptor per encoded property, each a name plus a protobuf tag. Whatever
 * config calls configure receives three object encoders: the LogEvent encoder defined elsewhere,
 * and two lambdas that write an EventSettings's request params and a ConfigSnapshot's values field
 * by field. Tags need only be unique within one message, so the system-info fields take 1 to 10
 * and the image fields start again at 1.
 */
package encoding;

import app.parcel.RequestParams;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.proto.AtProtobuf;
import tooYoung.ConfigSnapshot;
import tooYoung.EventSettings;
import tooYoung.LogEvent;
import tooYoung.LogEventEncoder;

/** Registers the encoders of a logged event and of the system info and image facts it carries. */
public enum EventEncoderSetup implements Configurator {
    /**
     * The only instance, handed as the Configurator to whatever sets up the encoders.
     */
    INSTANCE;

    /**
     * Each descriptor pairs its name with an AtProtobuf property holding the tag; for example,
     * field("appId", 1) yields a descriptor named appId with tag 1.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(new AtProtobuf().tag(tag).build()).build();
    }

    private static final FieldDescriptor APP_ID = field("appId", 1);
    private static final FieldDescriptor APP_VERSION = field("appVersion", 2);
    private static final FieldDescriptor LANGUAGES = field("languages", 3);
    private static final FieldDescriptor OFFICIAL = field("isOfficial", 4);
    private static final FieldDescriptor MODEL_NAME = field("modelName", 5);
    private static final FieldDescriptor LIBRARY_VERSION = field("libraryVersion", 6);
    private static final FieldDescriptor INSTANCE_ID = field("instanceId", 7);
    private static final FieldDescriptor API_VERSION = field("apiVersion", 8);
    private static final FieldDescriptor JSON_FORMAT = field("isJsonLogging", 9);
    private static final FieldDescriptor EXTENDED = field("isStandalone", 10);

    private static final FieldDescriptor DURATION = field("durationMs", 1);
    private static final FieldDescriptor SOURCE = field("imageSource", 2);
    private static final FieldDescriptor FORMAT = field("imageFormat", 3);
    private static final FieldDescriptor SIZE = field("imageByteSize", 4);
    private static final FieldDescriptor HEIGHT = field("imageHeight", 5);
    private static final FieldDescriptor WIDTH = field("imageWidth", 6);
    private static final FieldDescriptor ROTATION = field("rotationDegrees", 7);

    /**
     * Reads the params out of the settings and writes each value under its descriptor, so the
     * descriptor's name and tag, not the Java field name, identify the value in the output.
     */
    private static final ObjectEncoder<EventSettings> SYSTEM_INFO = (settings, context) -> {
        RequestParams p = settings.params;
        context.add(APP_ID, p.packageName);
        context.add(APP_VERSION, p.appSignature);
        context.add(LANGUAGES, p.registry);
        context.add(OFFICIAL, p.flag);
        context.add(MODEL_NAME, p.name);
        context.add(LIBRARY_VERSION, p.tag);
        context.add(INSTANCE_ID, p.cacheKey);
        context.add(API_VERSION, p.id);
        context.add(JSON_FORMAT, p.jsonFormat);
        context.add(EXTENDED, p.extendedMode);
    };

    private static final ObjectEncoder<ConfigSnapshot> IMAGE = (image, context) -> {
        context.add(DURATION, image.timestampMillis);
        context.add(SOURCE, image.clock);
        context.add(FORMAT, image.transport);
        context.add(SIZE, image.initializer);
        context.add(HEIGHT, image.maxRetries);
        context.add(WIDTH, image.maxElapsedTimeMillis);
        context.add(ROTATION, image.maxTotalTimeMillis);
    };

    /**
     * Each type gets one encoder: LogEvent's comes from its own class, and the two lambdas above
     * handle the settings and snapshot types.
     */
    @Override
    public void configure(EncoderConfig<?> config) {
        config.registerEncoder(LogEvent.class, LogEventEncoder.INSTANCE);
        config.registerEncoder(EventSettings.class, SYSTEM_INFO);
        config.registerEncoder(ConfigSnapshot.class, IMAGE);
    }
}
