package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import config.DescriptorConfig;
import encoding.FieldDescriptorBuilder;
import java.io.IOException;
import mapping.ClassMapper;
import registry.Registry;

public final class FirstMessageHandler implements MessageCodec {
    public static final FirstMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new FirstMessageHandler();
        // Fields form a chain: each builder is made from the previous field's encoding. Tags run 1
        // to 3, and only the third encoding is registered.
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
        // A value of any other type fails here with ClassCastException. A null value or output
        // passes both casts.
        FirstRequest request = (FirstRequest) value;
        CodecContext context = (CodecContext) output;
        throw null;
    }
}
