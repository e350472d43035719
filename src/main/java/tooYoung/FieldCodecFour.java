/*
 * Registers a field descriptor with CodecRegistry once, during class initialization, after linking
 * three tagged builders through SchemaFactory.create. INSTANCE comes first in the source, so it is
 * assigned before registration. encode accepts a PayloadFour and an ObjectEncoderContext but puts
 * nothing into the context.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import schema.SchemaFactory;

public final class FieldCodecFour implements ObjectEncoder {
   public static final FieldCodecFour INSTANCE = new FieldCodecFour();

   static {
      // Chains descriptor builders with tags 1 to 3 and registers the last descriptor.
      FieldDescriptors.FieldDescriptorBuilder builder = new FieldDescriptors.FieldDescriptorBuilder();
      builder.tag = 1;
      FieldDescriptors.FieldDescriptorBuilder builder2 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder.build()));
      builder2.tag = 2;
      FieldDescriptors.FieldDescriptorBuilder builder3 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder2.build()));
      builder3.tag = 3;
      // Only the descriptor built with tag 3 is passed to register directly.
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class,
            builder3.build()));
   }

   @Override
   public final void encode(Object msg, Object out) throws IOException {
      // A value of another type fails this cast with ClassCastException.
      PayloadFour payload = (PayloadFour)msg;
      ObjectEncoderContext stream = (ObjectEncoderContext)out;
      // No encoding is done here; the call always fails.
      throw null;
   }
}
