/*
 * Holds one shared KeyCodec; on class initialization it chains builders for tags 1, 2 and 3 and
 * registers only the final result with CodecRegistry.registry.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.UiHelper;
import java.io.IOException;

public final class KeyCodec implements ObjectEncoder {

    public static final KeyCodec INSTANCE = new KeyCodec();

    // Field properties for tags 1 to 3.
    static {
        ProtoTag.Builder builder = new ProtoTag.Builder();
        builder.tag = 1;
        // FieldDescriptors.Factory.create turns the classMap result for tag 1 into the tag-2
        // builder, so each tag builds on the one before it.
        ProtoTag.Builder builder2 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder.build()));
        builder2.tag = 2;
        ProtoTag.Builder builder3 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder2.build()));
        builder3.tag = 3;
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder3.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        Key value = (Key) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) obj2;
        throw null;
    }
}
