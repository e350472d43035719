/*
 * Holds one shared FifthRequest encoder and, when the class is first initialized, chains field
 * descriptors tagged 1 to 3 and registers the result.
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

public final class FifthMessageHandler implements ObjectEncoder {

    public static final FifthMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new FifthMessageHandler();
        FieldDescriptorBuilder firstField = new FieldDescriptorBuilder();
        firstField.tag = 1;
        // Each step wraps the previous builder's encoding in a Protobuf class mapping and
        // configures the next builder from it; each tag is set before getEncoding is read.
        FieldDescriptorBuilder secondField = DescriptorConfig.configure(ClassMapper.classMap(Protobuf.class,
                firstField.getEncoding()));
        secondField.tag = 2;
        FieldDescriptorBuilder thirdField = DescriptorConfig.configure(ClassMapper.classMap(Protobuf.class,
                secondField.getEncoding()));
        thirdField.tag = 3;
        // Registry receives only the mapping built from the tag-3 builder.
        Registry.register(ClassMapper.classMap(Protobuf.class,
                thirdField.getEncoding()));
    }

    @Override // MessageCodec
    public final void encode(Object value, Object output) throws IOException {
        // Either cast throws ClassCastException if the caller passes another type.
        FifthRequest request = (FifthRequest) value;
        ObjectEncoderContext context = (ObjectEncoderContext) output;
        throw null;
    }
}
