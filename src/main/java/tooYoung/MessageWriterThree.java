package tooYoung;

import java.io.IOException;

public final class MessageWriterThree implements encoding.MessageCodec {
    /**
     * Created before the static block runs, since static initializers run in order.
     */
    public static final MessageWriterThree INSTANCE = new MessageWriterThree();

    static {
        FieldTags.Builder field1 = new FieldTags.Builder();
        // Each tag is set before its build() call.
        field1.tag = 1;
        FieldTags.Builder field2 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(FieldTag.class,
                field1.build()));
        field2.tag = 2;
        // Only the tag-2 property is registered.
        SchemaRegistry.INSTANCE.register(FieldPropertyFactory.INSTANCE.create(FieldTag.class,
                field2.build()));
    }

    @Override
    public final void writeTo(Object value, Object writer) throws IOException {
        // A value of another type fails this cast.
        MessageTypeThree message = (MessageTypeThree) value;
        encoding.MessageWriter messageWriter = (encoding.MessageWriter) writer;
        throw null;
    }
}
