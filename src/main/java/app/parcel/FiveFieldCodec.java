/*
 * Declares an ObjectEncoder for Slot objects. When the class is initialized, its static block
 * chains field descriptors numbered 1 to 5 and registers the final result in
 * CodecRegistry.registry. The encode method only casts its arguments and then throws.
 */
package app.parcel;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class FiveFieldCodec implements ObjectEncoder {
    /**
     * Shared encoder instance; static initializers run in textual order, so this exists before the
     * registration block below runs.
     */
    public static final FiveFieldCodec INSTANCE = new FiveFieldCodec();

    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.number = 1;
        // Each step pairs the previous built descriptor with Protobuf.class, passes it to
        // newBuilder, and gives the returned builder the next field number before building it.
        FieldDescriptors.Builder builderNewBuilder = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builder.build()));
        builderNewBuilder.number = 2;
        FieldDescriptors.Builder builderNewBuilder2 = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builderNewBuilder.build()));
        builderNewBuilder2.number = 3;
        FieldDescriptors.Builder builderNewBuilder3 = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builderNewBuilder2.build()));
        builderNewBuilder3.number = 4;
        FieldDescriptors.Builder builderNewBuilder4 = BuilderSupport.ReflectionHelper.newBuilder(UiHelper.classMap(Protobuf.class, builderNewBuilder3.build()));
        builderNewBuilder4.number = 5;
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builderNewBuilder4.build()));
    }

    @Override // codec.MessageCodec
    public final void encode(Object obj, Object obj2) throws IOException {
        // A null obj passes this cast; any non-Slot value raises ClassCastException here instead.
        Slot slot = (Slot) obj;
        ObjectEncoderContext codecContext = (ObjectEncoderContext) obj2;
        // Always fails once both arguments pass the type checks.
        throw null;
    }
}
