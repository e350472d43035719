package tooYoung;

import java.io.IOException;

public final class MessageWriterSix implements encoding.MessageCodec {
    public static final MessageWriterSix INSTANCE = new MessageWriterSix();

    static {
        FieldTags.Builder field1 = new FieldTags.Builder();
        // The tag is set before build() is called.
        field1.tag = 1;
        // This single tag-1 property is the only one registered.
        SchemaRegistry.INSTANCE.register(FieldPropertyFactory.INSTANCE.create(FieldTag.class,
                field1.build()));
    }

    @Override
    public final void writeTo(Object value, Object writer) throws IOException {
        // A value of another type fails this cast.
        MessageTypeSix message = (MessageTypeSix) value;
        encoding.MessageWriter messageWriter = (encoding.MessageWriter) writer;
        throw null;
    }
}
