package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import config.DescriptorConfig;
import encoding.FieldDescriptorBuilder;
import java.io.IOException;
import mapping.ClassMapper;
import registry.Registry;

public final class EighthMessageHandler implements MessageCodec {

    public static final EighthMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new EighthMessageHandler();
        // Each builder is derived from the previous field's encoding, with tags 1, 2, 3 in order.
        // Only the third encoding is passed to Registry.
        FieldDescriptorBuilder firstField = new FieldDescriptorBuilder();
        firstField.tag = 1;
        FieldDescriptorBuilder secondField = DescriptorConfig.configure(ClassMapper.classMap(MessageTypeMarker.class,
                firstField.getEncoding()));
        secondField.tag = 2;
        FieldDescriptorBuilder thirdField = DescriptorConfig.configure(ClassMapper.classMap(MessageTypeMarker.class,
                secondField.getEncoding()));
        thirdField.tag = 3;
        Registry.register(ClassMapper.classMap(MessageTypeMarker.class,
                thirdField.getEncoding()));
    }

    @Override // MessageCodec
    public final void handle(Object value, Object output) throws IOException {
        // A value of any other type fails here with ClassCastException. Null passes both casts.
        EighthRequest request = (EighthRequest) value;
        CodecContext context = (CodecContext) output;
        throw null;
    }
}
