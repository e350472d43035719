/*
 * Holds one shared SeventhRequest encoder and, when the class is first initialized, chains field
 * descriptors tagged 1 and 2 and registers the result.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import config.DescriptorConfig;
import encoding.FieldDescriptorBuilder;
import java.io.IOException;
import mapping.ClassMapper;
import registry.Registry;

public final class SeventhMessageHandler implements ObjectEncoder {

    public static final SeventhMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new SeventhMessageHandler();
        FieldDescriptorBuilder firstField = new FieldDescriptorBuilder();
        firstField.tag = 1;
        // The tag-1 builder's encoding is wrapped in a Protobuf class mapping and passed to
        // DescriptorConfig.configure, which yields the tag-2 builder.
        FieldDescriptorBuilder secondField = DescriptorConfig.configure(ClassMapper.classMap(Protobuf.class,
                firstField.getEncoding()));
        secondField.tag = 2;
        Registry.register(ClassMapper.classMap(Protobuf.class,
                secondField.getEncoding()));
    }

    @Override // MessageCodec
    public final void encode(Object value, Object output) throws IOException {
        // Either cast throws ClassCastException if the caller passes another type.
        SeventhRequest request = (SeventhRequest) value;
        ObjectEncoderContext context = (ObjectEncoderContext) output;
        throw null;
    }
}
