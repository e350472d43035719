package app.parcel;

import codec.CodecContext;
import codec.MessageCodec;
import java.io.IOException;

public final class ThreeFieldCodecC implements MessageCodec {
    public static final ThreeFieldCodecC INSTANCE = new ThreeFieldCodecC();

    static {
        // Runs once, at class initialization, after INSTANCE is set. Each builder comes from the
        // previous descriptor, and only the last one, numbered 3, is registered.
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        builder.number = 1;
        FieldDescriptors.Builder builderNewBuilder = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builder.build()));
        builderNewBuilder.number = 2;
        FieldDescriptors.Builder builderNewBuilder2 = BuilderSupport.ReflectionHelper.newBuilder(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder.build()));
        builderNewBuilder2.number = 3;
        CodecRegistry.registry.register(FieldDescriptorFactory.UiHelper.classMap(Payload.class, builderNewBuilder2.build()));
    }

    @Override // codec.MessageCodec
    public final void apply(Object obj, Object obj2) throws IOException {
        // obj is cast before obj2, so its type error wins. A null passes both casts.
        Anchor anchor = (Anchor) obj;
        CodecContext codecContext = (CodecContext) obj2;
        // Always fails once both arguments pass the type checks.
        throw null;
    }
}
