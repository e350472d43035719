/*
 * Holds one shared ProfileCodec; when the class initializes, it chains builders for tags 1 through
 * 7 and registers only the seventh build with CodecRegistry.registry.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import app.dispatch.UiHelper;
import java.io.IOException;

public final class ProfileCodec implements ObjectEncoder {

    public static final ProfileCodec INSTANCE = new ProfileCodec();

    // Field properties for tags 1 to 7.
    static {
        ProtoTag.Builder builder = new ProtoTag.Builder();
        builder.tag = 1;
        // FieldDescriptors.Factory.create takes the previous build wrapped by UiHelper.classMap
        // with Protobuf.class and returns the next builder, so the chain gains one tag per step.
        ProtoTag.Builder builder2 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder.build()));
        builder2.tag = 2;
        ProtoTag.Builder builder3 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder2.build()));
        builder3.tag = 3;
        ProtoTag.Builder builder4 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder3.build()));
        builder4.tag = 4;
        ProtoTag.Builder builder5 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder4.build()));
        builder5.tag = 5;
        ProtoTag.Builder builder6 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder5.build()));
        builder6.tag = 6;
        ProtoTag.Builder builder7 = FieldDescriptors.Factory.create(UiHelper.classMap(Protobuf.class, builder6.build()));
        builder7.tag = 7;
        // This is the only registry call; it runs once, after INSTANCE is set, since static
        // initializers run in textual order.
        CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder7.build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Arguments that are not a Profile and an ObjectEncoderContext fail here with
        // ClassCastException.
        Profile profile = (Profile) obj;
        ObjectEncoderContext writer = (ObjectEncoderContext) obj2;
        throw null;
    }
}
