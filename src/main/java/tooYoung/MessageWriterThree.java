/*
 * Builds two field descriptors during class initialization. Tag 1 is built and wrapped with
 * Protobuf.class, FieldSchema.Chain.next turns it into the builder for tag 2, and only that second
 * descriptor is registered.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MessageWriterThree implements ObjectEncoder {
    /**
     * Set before the static block runs, as static initializers execute in source order.
     */
    public static final MessageWriterThree INSTANCE = new MessageWriterThree();

    static {
        FieldTags.Builder field1 = new FieldTags.Builder();
        field1.tag = 1;
        FieldTags.Builder field2 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field1.build()));
        field2.tag = 2;
        SchemaRegistry.INSTANCE.register(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field2.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // A value of any other type fails this cast with ClassCastException.
        MessageTypeThree message = (MessageTypeThree) value;
        ObjectEncoderContext messageWriter = (ObjectEncoderContext) writer;
        throw null;
    }
}
