/*
 * Builds a descriptor when the class is first initialized and registers it with CodecRegistry. The
 * descriptor comes from five tagged builders, where each built descriptor is paired with
 * Protobuf.class and passed to SchemaFactory.create to get the next builder. INSTANCE is declared
 * before the static block, so Java assigns it first and the shared encoder exists before
 * registration runs. encode takes a PayloadFive and an ObjectEncoderContext and writes no fields.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import schema.SchemaFactory;

public final class FieldCodecFive implements ObjectEncoder {
   public static final FieldCodecFive INSTANCE = new FieldCodecFive();

   static {
      // Chains descriptor builders with tags 1 to 5 and registers the last descriptor.
      FieldDescriptors.FieldDescriptorBuilder builder = new FieldDescriptors.FieldDescriptorBuilder();
      builder.tag = 1;
      // The tag must be set before build(), because each builder's descriptor is consumed here and
      // that builder is not touched again.
      FieldDescriptors.FieldDescriptorBuilder builder2 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder.build()));
      builder2.tag = 2;
      FieldDescriptors.FieldDescriptorBuilder builder3 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder2.build()));
      builder3.tag = 3;
      FieldDescriptors.FieldDescriptorBuilder builder4 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder3.build()));
      builder4.tag = 4;
      FieldDescriptors.FieldDescriptorBuilder builder5 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder4.build()));
      builder5.tag = 5;
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class,
            builder5.build()));
   }

   @Override
   public final void encode(Object payload, Object outputSink) throws IOException {
      // An argument of another type is rejected here with ClassCastException.
      PayloadFive castedPayloadFive = (PayloadFive)payload;
      ObjectEncoderContext castedOutputSink = (ObjectEncoderContext)outputSink;
      // No encoding is done here; the call always fails.
      throw null;
   }
}
