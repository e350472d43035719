/*
 * Declares an ObjectEncoder for Anchor objects. Its static block chains field descriptors numbered
 * 1 to 3 and registers the final result in CodecRegistry.registry once per class load. The encode
 * method casts its arguments and then throws.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ThreeFieldCodecC implements ObjectEncoder {
    /**
     * Initialized ahead of the static block, following textual order.
     */
    public static final ThreeFieldCodecC INSTANCE = new ThreeFieldCodecC();

    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.number = 1;
        // The number is set on each builder before build is called on it, and that build result
        // seeds the next builder.
        FieldDescriptors.Builder builderNewBuilder = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builder.build()));
        builderNewBuilder.number = 2;
        FieldDescriptors.Builder builderNewBuilder2 = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builderNewBuilder.build()));
        builderNewBuilder2.number = 3;
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builderNewBuilder2.build()));
    }

    @Override // codec.MessageCodec
    public final void encode(Object obj, Object obj2) throws IOException {
        // Null gets through this cast, and any non-Anchor value raises ClassCastException.
        Anchor anchor = (Anchor) obj;
        ObjectEncoderContext codecContext = (ObjectEncoderContext) obj2;
        // Always fails once both arguments pass the type checks.
        throw null;
    }
}
