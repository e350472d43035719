/*
 * Holds one shared MetaCodec; when the class initializes, builders for tags 1 to 3 are chained and
 * just the last build reaches CodecRegistry.registry.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.UiHelper;
import java.io.IOException;

public final class MetaCodec implements ObjectEncoder {

    public static final MetaCodec INSTANCE = new MetaCodec();

    // Field properties for tags 1 to 3.
    static {
        ProtoTag.Builder builder = new ProtoTag.Builder();
        builder.tag = 1;
        // The tag-1 build, wrapped by UiHelper.classMap with Protobuf.class, feeds
        // FieldDescriptors.Factory.create to produce the next builder.
        ProtoTag.Builder builder2 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder.build()));
        builder2.tag = 2;
        ProtoTag.Builder builder3 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder2.build()));
        builder3.tag = 3;
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder3.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A value that is not a Meta fails here with ClassCastException.
        Meta value = (Meta) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) obj2;
        throw null;
    }
}
