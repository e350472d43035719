/*
 * Registers a descriptor with CodecRegistry during class initialization, built by passing each
 * tagged builder's descriptor, paired with Protobuf.class, to SchemaFactory.create to obtain the
 * next builder, over four tags. INSTANCE is assigned before this block because it appears earlier
 * in the source. encode accepts a PayloadThree and an ObjectEncoderContext and writes no fields.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import schema.SchemaFactory;

public final class FieldCodecThree implements ObjectEncoder {
   public static final FieldCodecThree INSTANCE = new FieldCodecThree();

   static {
      // Chains descriptor builders with tags 1 to 4 and registers the last descriptor.
      FieldDescriptors.FieldDescriptorBuilder builder = new FieldDescriptors.FieldDescriptorBuilder();
      builder.tag = 1;
      FieldDescriptors.FieldDescriptorBuilder builder2 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder.build()));
      builder2.tag = 2;
      FieldDescriptors.FieldDescriptorBuilder builder3 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder2.build()));
      builder3.tag = 3;
      // The builder for tag 4 is derived from the tag 3 descriptor, so reordering these steps
      // changes what each builder receives.
      FieldDescriptors.FieldDescriptorBuilder builder4 = SchemaFactory.create(UiHelper.classMap(Protobuf.class,
            builder3.build()));
      builder4.tag = 4;
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class,
            builder4.build()));
   }

   @Override
   public final void encode(Object body, Object writer) throws IOException {
      // A body of another type fails here with ClassCastException.
      PayloadThree payload = (PayloadThree)body;
      ObjectEncoderContext stream = (ObjectEncoderContext)writer;
      // No encoding is done here; the call always fails.
      throw null;
   }
}
