/*
 * Builds a five-step chain of tag descriptors when the class loads and exposes one shared encoder
 * instance. Each step builds the current TagBuilder and wraps it in a Protobuf.class mapping. That
 * mapping goes to FieldDescriptorFactory.describe, which returns the builder for the next tag
 * number.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.FieldDescriptorFactory;
import app.mapping.PropertyMaps;
import app.registry.DescriptorRegistry;
import app.tagging.TagBuilder;
import java.io.IOException;

/**
 * Serializes PageState through ObjectEncoderContext. The static block wires its field tags 1 to 5.
 */
public final class PageStateCodec implements ObjectEncoder {
    public static final PageStateCodec INSTANCE = new PageStateCodec();

    static {
        TagBuilder firstTag = new TagBuilder();
        firstTag.tag = 1;
        // Each describe call consumes the previously built tag, so the steps must run in this
        // order: tag 2 can only be set once tag 1 has been built.
        TagBuilder secondTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(Protobuf.class,
                firstTag.build()));
        secondTag.tag = 2;
        TagBuilder thirdTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(Protobuf.class,
                secondTag.build()));
        thirdTag.tag = 3;
        TagBuilder fourthTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(Protobuf.class,
                thirdTag.build()));
        fourthTag.tag = 4;
        TagBuilder fifthTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(Protobuf.class,
                fourthTag.build()));
        fifthTag.tag = 5;
        // Only the fifth mapping is passed to DescriptorRegistry. The first four are only passed
        // into describe.
        DescriptorRegistry.register(PropertyMaps.classMap(Protobuf.class,
                fifthTag.build()));
    }

    @Override
    public final void encode(Object obj, Object out) throws IOException {
        // A non-PageState obj or a non-ObjectEncoderContext out makes these casts throw
        // ClassCastException.
        PageState value = (PageState) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) out;
        throw null;
    }
}
