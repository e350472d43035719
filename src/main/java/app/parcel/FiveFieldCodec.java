package app.parcel;

import codec.CodecContext;
import codec.MessageCodec;
import java.io.IOException;

public final class FiveFieldCodec implements MessageCodec {
    public static final FiveFieldCodec INSTANCE = new FiveFieldCodec();

    static {
        // Runs once, at class initialization, after INSTANCE is set. Numbers go 1 to 5, and each
        // builder comes from the descriptor built just before it.
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.number = 1;
        FieldDescriptors.Builder builderNewBuilder = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builder.build()));
        builderNewBuilder.number = 2;
        FieldDescriptors.Builder builderNewBuilder2 = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder.build()));
        builderNewBuilder2.number = 3;
        FieldDescriptors.Builder builderNewBuilder3 = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder2.build()));
        builderNewBuilder3.number = 4;
        FieldDescriptors.Builder builderNewBuilder4 = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder3.build()));
        builderNewBuilder4.number = 5;
        // Only this final descriptor, numbered 5, is registered. The earlier ones only seed the
        // next builder.
        CodecRegistry.registry.register(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder4.build()));
    }

    @Override // codec.MessageCodec
    public final void apply(Object obj, Object obj2) throws IOException {
        // obj is cast before obj2, so its type error wins. A null passes both casts.
        Slot slot = (Slot) obj;
        CodecContext codecContext = (CodecContext) obj2;
        // Always fails once both arguments pass the type checks.
        throw null;
    }
}
