package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import config.DescriptorConfig;
import encoding.FieldDescriptorBuilder;
import java.io.IOException;
import mapping.ClassMapper;
import registry.Registry;

public final class ThirdMessageHandler implements MessageCodec {
    public static final ThirdMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new ThirdMessageHandler();
        // Each field's builder is derived from the encoding of the one before it. Tags run 1 to 3,
        // and only the encoding built from the third field is registered.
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
        // A value of another type throws ClassCastException here. Null is accepted by both casts.
        ThirdRequest request = (ThirdRequest) value;
        CodecContext context = (CodecContext) output;
        throw null;
    }

}
