/*
 * Defines an ObjectEncoder for Step2Message with a shared INSTANCE, and its static initializer
 * chains five field-descriptor drafts, tagged 1 to 5, then registers the final result with
 * CodecRegistry.Global. Each link builds the previous draft, passes it with Protobuf.class to
 * UiHelper.classMap, and hands that to Schemas.SchemaFactory.create to get the next draft.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class WriterStep2 implements ObjectEncoder {
    /**
     * Assigned during class initialization just before the static block runs, so the first use of
     * INSTANCE also performs the registration below.
     */
    public static final WriterStep2 INSTANCE = new WriterStep2();

    // Each tagged draft feeds the next one; the last mapping is registered.
    static {
        Descriptors.FieldDescriptorDraft draft1 = new Descriptors.FieldDescriptorDraft();
        draft1.tag = 1;
        Descriptors.FieldDescriptorDraft draft2 = Schemas.SchemaFactory.create(
                UiHelper.classMap(Protobuf.class, draft1.build()));
        draft2.tag = 2;
        Descriptors.FieldDescriptorDraft draft3 = Schemas.SchemaFactory.create(
                UiHelper.classMap(Protobuf.class, draft2.build()));
        draft3.tag = 3;
        Descriptors.FieldDescriptorDraft draft4 = Schemas.SchemaFactory.create(
                UiHelper.classMap(Protobuf.class, draft3.build()));
        draft4.tag = 4;
        Descriptors.FieldDescriptorDraft draft5 = Schemas.SchemaFactory.create(
                UiHelper.classMap(Protobuf.class, draft4.build()));
        draft5.tag = 5;
        CodecRegistry.Global.register(UiHelper.classMap(Protobuf.class, draft5.build()));
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // A non-null argument of another type fails here with ClassCastException.
        Step2Message typed = (Step2Message) obj;
        ObjectEncoderContext c = (ObjectEncoderContext) ctx;
        throw null;
    }
}
