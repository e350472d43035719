/*
 * Registers a single field descriptor with tag 1 when the class initializes; with one field there
 * is nothing to chain, so Chain.next is not used.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MessageWriterSix implements ObjectEncoder {
    public static final MessageWriterSix INSTANCE = new MessageWriterSix();

    static {
        FieldTags.Builder field1 = new FieldTags.Builder();
        field1.tag = 1;
        SchemaRegistry.INSTANCE.register(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field1.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // A value of any other type fails this cast with ClassCastException.
        MessageTypeSix message = (MessageTypeSix) value;
        ObjectEncoderContext messageWriter = (ObjectEncoderContext) writer;
        throw null;
    }
}
