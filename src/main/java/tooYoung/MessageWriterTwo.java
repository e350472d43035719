/*
 * Registers a chain of five field descriptors, tags 1 to 5, at class initialization. Each builder
 * is tagged, built, wrapped with Protobuf.class by FieldPropertyFactory, and handed to
 * FieldSchema.Chain.next to get the following builder.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class MessageWriterTwo implements ObjectEncoder {
    public static final MessageWriterTwo INSTANCE = new MessageWriterTwo();

    static {
        FieldTags.Builder field1 = new FieldTags.Builder();
        field1.tag = 1;
        FieldTags.Builder field2 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field1.build()));
        // Each tag is assigned to the builder that Chain.next returned, just before that builder
        // is built in the next step.
        field2.tag = 2;
        FieldTags.Builder field3 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field2.build()));
        field3.tag = 3;
        FieldTags.Builder field4 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field3.build()));
        field4.tag = 4;
        FieldTags.Builder field5 = FieldSchema.Chain.next(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field4.build()));
        field5.tag = 5;
        // Only the last descriptor, tag 5, is passed to register.
        SchemaRegistry.INSTANCE.register(FieldPropertyFactory.INSTANCE.create(Protobuf.class,
                field5.build()));
    }

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        // A value of any other type fails this cast with ClassCastException.
        MessageTypeTwo message = (MessageTypeTwo) value;
        ObjectEncoderContext messageWriter = (ObjectEncoderContext) writer;
        throw null;
    }
}
