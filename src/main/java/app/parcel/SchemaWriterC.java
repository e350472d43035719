package app.parcel;

import app.codec.MessageCodec;
import app.codec.WireWriter;
import app.dispatch.ReflectionHelper;
import java.io.IOException;

public final class SchemaWriterC implements MessageCodec {
    public static final SchemaWriterC INSTANCE = new SchemaWriterC();

    // Registers field descriptors for tags 1 to 3, each builder coming from the previous registration.
    static {
        FieldDescriptors.Builder builder = new FieldDescriptors.Builder();
        // Set before build() so the descriptor carries tag 1; register returns the builder for tag
        // 2.
        builder.tag = 1;
        FieldDescriptors.Builder builder1 = ReflectionHelper.register(FieldDescriptorFactory.UiHelper.classMap(Payload.class,
                builder.build()));
        builder1.tag = 2;
        FieldDescriptors.Builder builder2 = ReflectionHelper.register(FieldDescriptorFactory.UiHelper.classMap(Payload.class,
                builder1.build()));
        builder2.tag = 3;
        // Tag 3 goes straight into CodecRegistry.registry, not through ReflectionHelper.register.
        CodecRegistry.registry.add(FieldDescriptorFactory.UiHelper.classMap(Payload.class,
                builder2.build()));
    }

    @Override
    public final void write(Object value, Object writer) throws IOException {
        // A non-Item value throws ClassCastException here before the throw; null passes.
        Item item = (Item) value;
        WireWriter wireWriter = (WireWriter) writer;
        // Always fails with a NullPointerException.
        throw null;
    }
}
