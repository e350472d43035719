/*
 * Defines an ObjectEncoder for Step6Message with a shared INSTANCE. Class initialization chains
 * three field-descriptor drafts, tagged 1 to 3, through UiHelper.classMap and
 * Schemas.SchemaFactory.create, then registers the tag-3 result with CodecRegistry.Global.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class WriterStep6 implements ObjectEncoder {
    /**
     * Assigned just before the static block runs, so the first use of INSTANCE also triggers the
     * registration.
     */
    public static final WriterStep6 INSTANCE = new WriterStep6();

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
        CodecRegistry.Global.register(UiHelper.classMap(Protobuf.class, draft3.build()));
    }

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        // A non-null argument of another type fails here with ClassCastException.
        Step6Message typed = (Step6Message) obj;
        ObjectEncoderContext c = (ObjectEncoderContext) ctx;
        throw null;
    }
}
