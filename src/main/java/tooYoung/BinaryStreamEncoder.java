/*
 * Encodes objects as protobuf onto one stream. The constructor fills a Firebase ProtobufEncoder
 * builder with the given object and value encoders, and each encode call builds an encoder from
 * that builder and writes one value to the stream.
 */
package tooYoung;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import json.JsonEncoderConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** Writes a value as protobuf to the stream with the given encoders (Firebase's protobuf encoder). */
public final class BinaryStreamEncoder {
    private final OutputStream out;
    private final ProtobufEncoder.Builder builder = ProtobufEncoder.builder();

    public BinaryStreamEncoder(OutputStream out, Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.out = out;
        JsonEncoderConfig.registerAll(builder, encoders, valueEncoders);
        // With null, no fallback is registered and the builder keeps its own default.
        if (fallbackEncoder != null) {
            builder.registerFallbackEncoder(fallbackEncoder);
        }
    }

    public void encode(Object value) throws IOException {
        builder.build().encode(value, out);
    }
}
