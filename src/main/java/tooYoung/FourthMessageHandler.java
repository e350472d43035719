package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import config.DescriptorConfig;
import encoding.FieldDescriptorBuilder;
import java.io.IOException;
import mapping.ClassMapper;
import registry.Registry;

public final class FourthMessageHandler implements MessageCodec {
    public static final FourthMessageHandler INSTANCE;
    static {
        // static codec initializer
        INSTANCE = new FourthMessageHandler();
        // Three chained fields: each builder comes from the prior field's encoding, tags go 1, 2,
        // 3, and only the final encoding reaches Registry.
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
        // A non-FourthRequest value fails with ClassCastException here. Null passes both casts.
        FourthRequest request = (FourthRequest) value;
        CodecContext context = (CodecContext) output;
        throw null;
    }
}
