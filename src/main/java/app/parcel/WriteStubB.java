/*
 * Holds one shared ObjectEncoder for RecordB whose encode never completes normally. Loading the
 * class builds three tagged field descriptors in sequence and registers the last one with the
 * codec registry, once per class initialization.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class WriteStubB implements ObjectEncoder {
    /**
     * Static initializers run top to bottom, so this instance is created before the descriptor
     * chain is registered.
     */
    public static final WriteStubB INSTANCE = new WriteStubB();

    static {
        FieldDescriptors.Tag tag0 = new FieldDescriptors.Tag();
        tag0.number = 1;
        // Each tag's number is assigned before its descriptor is read, and each wrapped result
        // becomes the next tag, numbered 1, then 2, then 3.
        FieldDescriptors.Tag tag1 = Helpers.ReflectionHelper.wrap(UiHelper.taskClassMap(Protobuf.class, tag0.descriptor()));
        tag1.number = 2;
        FieldDescriptors.Tag tag2 = Helpers.ReflectionHelper.wrap(UiHelper.taskClassMap(Protobuf.class, tag1.descriptor()));
        tag2.number = 3;
        CodecRegistry.registry.register(UiHelper.taskClassMap(Protobuf.class, tag2.descriptor()));
    }

    @Override
    public void encode(Object owner, Object writer) throws IOException {
        // The casts check the argument types; writing itself always fails.
        RecordB label = (RecordB) owner;
        ObjectEncoderContext writeStubB = (ObjectEncoderContext) writer;
        // Throwing null raises a NullPointerException, and only after the casts, so an argument of
        // the wrong type fails earlier with ClassCastException.
        throw null;
    }
}
