/*
 * Defines an ObjectEncoder for Step3Message with a shared INSTANCE. Class initialization chains
 * two field-descriptor drafts, tagged 1 and 2, through UiHelper.classMap and
 * Schemas.SchemaFactory.create, then registers the tag-2 result with CodecRegistry.Global.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class WriterStep3 implements ObjectEncoder {
    public static final WriterStep3 INSTANCE = new WriterStep3();

    // Each tagged draft feeds the next one; the last mapping is registered.
    static {
        Descriptors.FieldDescriptorDraft draft1 = new Descriptors.FieldDescriptorDraft();
        draft1.tag = 1;
        Descriptors.FieldDescriptorDraft draft2 = Schemas.SchemaFactory.create(
                UiHelper.classMap(Protobuf.class, draft1.build()));
        draft2.tag = 2;
        CodecRegistry.Global.register(UiHelper.classMap(Protobuf.class, draft2.build()));
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // A non-null argument of another type fails here with ClassCastException, before the
        // context is cast.
        Step3Message typed = (Step3Message) obj;
        ObjectEncoderContext c = (ObjectEncoderContext) ctx;
        throw null;
    }
}
