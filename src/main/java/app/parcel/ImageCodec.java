/*
 * Holds one shared ImageCodec and, when the class initializes, registers a tag-1 builder result
 * with CodecRegistry.registry; encode takes an Image and an ObjectEncoderContext.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.UiHelper;
import java.io.IOException;

public final class ImageCodec implements ObjectEncoder {

    public static final ImageCodec INSTANCE = new ImageCodec();

    // Field properties for tag 1.
    static {
        ProtoTag.Builder builder = new ProtoTag.Builder();
        builder.tag = 1;
        // Runs once, after INSTANCE is already set, because static initializers run in textual
        // order.
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        Image value = (Image) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) obj2;
        throw null;
    }
}
