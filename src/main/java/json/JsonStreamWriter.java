/*
 * The constructor copies the encoders, the fallback and the null-value flag onto one builder. Each
 * writeValue then builds an encoder from that builder and writes the value straight to the writer,
 * so values written in turn follow one another.
 */
package json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes a value as JSON to the writer with the given encoders (Firebase's JSON data encoder). */
public final class JsonStreamWriter {
    public final Writer writer;
    private final JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();

    public JsonStreamWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
        JsonEncoderConfig.registerAll(builder, encoders, valueEncoders);
        // Registered only when given, so a null keeps the builder's default fallback.
        if (fallbackEncoder != null) {
            builder.registerFallbackEncoder(fallbackEncoder);
        }
        builder.ignoreNullValues(ignoreNullValues);
    }

    public void writeValue(Object value) throws IOException {
        builder.build().encode(value, writer);
    }

    public void finish() {
    }
}
