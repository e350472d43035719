/*
 * Builds a two-tag field descriptor chain once, when the class loads, and exposes one shared
 * encoder instance. The static block builds tag 1 and passes it through
 * FieldDescriptorFactory.describe to get the builder for tag 2. It then registers that result with
 * DescriptorRegistry.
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

public final class ConfigCodec implements ObjectEncoder {
    public static final ConfigCodec INSTANCE = new ConfigCodec();

    static {
        TagBuilder firstTag = new TagBuilder();
        firstTag.tag = 1;
        // describe consumes the built tag-1 mapping keyed by Protobuf.class, so tag 2 is set on
        // the builder it returns and not on firstTag.
        TagBuilder secondTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(Protobuf.class,
                firstTag.build()));
        secondTag.tag = 2;
        DescriptorRegistry.register(PropertyMaps.classMap(Protobuf.class,
                secondTag.build()));
    }

    @Override
    public final void encode(Object obj, Object out) throws IOException {
        // These casts throw ClassCastException unless obj is an EmptyHolder and out is an
        // ObjectEncoderContext.
        EmptyHolder value = (EmptyHolder) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) out;
        throw null;
    }
}
