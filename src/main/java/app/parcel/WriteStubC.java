package app.parcel;

import app.codec.MessageCodec;
import app.codec.WriteStubTarget;
import java.io.IOException;

public final class WriteStubC implements MessageCodec {
    /**
     * Created before the static block runs, since static initializers run in textual order.
     */
    public static final WriteStubC INSTANCE = new WriteStubC();

    static {
        FieldDescriptors.Tag tag0 = new FieldDescriptors.Tag();
        tag0.number = 1;
        // Each tag wraps the previous tag's descriptor, forming a chain numbered 1, 2, 3.
        FieldDescriptors.Tag tag1 = Helpers.ReflectionHelper.wrap(FieldDescriptorFactory.UiHelper.taskClassMap(ProtoMessage.class, tag0.descriptor()));
        tag1.number = 2;
        FieldDescriptors.Tag tag2 = Helpers.ReflectionHelper.wrap(FieldDescriptorFactory.UiHelper.taskClassMap(ProtoMessage.class, tag1.descriptor()));
        tag2.number = 3;
        // Only the third tag's descriptor is registered, once per class initialization.
        CodecRegistry.registry.register(FieldDescriptorFactory.UiHelper.taskClassMap(ProtoMessage.class, tag2.descriptor()));
    }

    @Override
    public void write(Object owner, Object writer) throws IOException {
        // The casts check the argument types; writing itself always fails.
        EmptyMarkerOne label = (EmptyMarkerOne) owner;
        WriteStubTarget writeStubC = (WriteStubTarget) writer;
        throw null;
    }
}
