/*
 * Collects encoders by type in two maps, one for object encoders and one for value encoders, and
 * keeps each type in only one of them: each register call puts the type in its own map and removes
 * it from the other. registerAll copies such maps onto another config, as JsonStreamWriter does
 * with its builder.
 */
package json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.HashMap;
import java.util.Map;

/** The encoders registered for event serialization, handed on to the stream writers. */
public final class JsonEncoderConfig implements EncoderConfig<JsonEncoderConfig> {
    public final HashMap<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
    public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public ObjectEncoder<Object> fallbackEncoder;
    public boolean ignoreNullValues;

    @Override
    public <U> JsonEncoderConfig registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        encoders.put(type, encoder);
        // Removing the type from the other map makes the latest registration win; for example, a
        // value encoder replaced by an object encoder no longer shadows it.
        valueEncoders.remove(type);
        return this;
    }

    @Override
    public <U> JsonEncoderConfig registerEncoder(Class<U> type, ValueEncoder<? super U> encoder) {
        valueEncoders.put(type, encoder);
        encoders.remove(type);
        return this;
    }

    /** Registers the given object and value encoders on another config, such as a library builder. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void registerAll(EncoderConfig<?> target, Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders) {
        for (Map.Entry<Class<?>, ObjectEncoder<?>> e : encoders.entrySet()) {
            target.registerEncoder((Class) e.getKey(), (ObjectEncoder) e.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> e : valueEncoders.entrySet()) {
            target.registerEncoder((Class) e.getKey(), (ValueEncoder) e.getValue());
        }
    }
}
