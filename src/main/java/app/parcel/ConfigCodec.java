package app.parcel;

import app.dispatch.FieldDescriptorFactory;
import app.encoding.MessageCodec;
import app.encoding.MessageWriter;
import app.mapping.PropertyMaps;
import app.registry.DescriptorRegistry;
import app.tagging.TagBuilder;
import java.io.IOException;

/**
 * Codec for EmptyHolder. The static block chains tag 1 into tag 2.
 */
public final class ConfigCodec implements MessageCodec {
    public static final ConfigCodec INSTANCE = new ConfigCodec();

    static {
        // Only the final descriptor, tag 2, reaches DescriptorRegistry.
        TagBuilder firstTag = new TagBuilder();
        firstTag.tag = 1;
        TagBuilder secondTag = FieldDescriptorFactory.describe(PropertyMaps.classMap(ProtoTag.class,
                firstTag.build()));
        secondTag.tag = 2;
        DescriptorRegistry.register(PropertyMaps.classMap(ProtoTag.class,
                secondTag.build()));
    }

    @Override
    public final void encode(Object obj, Object out) throws IOException {
        EmptyHolder value = (EmptyHolder) obj;
        MessageWriter writer = (MessageWriter) out;
        throw null;
    }
}
