package tooYoung;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** Writes a value as protobuf to the stream with the given encoders (Firebase's protobuf encoder). */
public final class BinaryStreamEncoder {
    private final OutputStream out;
    private final ProtobufEncoder.Builder builder = ProtobufEncoder.builder();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public BinaryStreamEncoder(OutputStream out, Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.out = out;
        for (Map.Entry<Class<?>, ObjectEncoder<?>> e : encoders.entrySet()) {
            builder.registerEncoder((Class) e.getKey(), (ObjectEncoder) e.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> e : valueEncoders.entrySet()) {
            builder.registerEncoder((Class) e.getKey(), (ValueEncoder) e.getValue());
        }
        if (fallbackEncoder != null) {
            builder.registerFallbackEncoder(fallbackEncoder);
        }
    }

    public void encode(Object value) throws IOException {
        builder.build().encode(value, out);
    }
}
