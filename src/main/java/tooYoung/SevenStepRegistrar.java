/*
 * Casts incoming messages to SevenStepMessage, and when the class is initialized it builds a chain
 * of seven field descriptors and registers only the last one with CodecRegistry.registry. At each
 * step a descriptor is built, paired with Protobuf.class through UiHelper.classMap, and passed to
 * Schemas.SchemaFactory.add, which returns the builder for the next tag. The static block runs
 * once per class initialization, so this registration happens once per loaded class.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class SevenStepRegistrar implements ObjectEncoder {
   /**
    * Java runs static initializers in textual order, so this instance is created before the static
    * block below registers anything.
    */
   public static final SevenStepRegistrar instance = new SevenStepRegistrar();

   @Override
   public final void encode(Object message, Object context) throws IOException {
      // The casts throw ClassCastException unless message is a SevenStepMessage and context is a
      // ObjectEncoderContext.
      SevenStepMessage sevenStepMessage = (SevenStepMessage) message;
      ObjectEncoderContext codecContext = (ObjectEncoderContext) context;
      throw null;
   }

   static {
      // Chains the descriptors for tags 1 to 7 and registers the last one.
      Descriptors.FieldDescriptorBuilder builder1 = new Descriptors.FieldDescriptorBuilder();
      builder1.tag = 1;
      // From tag 2 onward, each builder comes from SchemaFactory.add instead of a constructor, so
      // it depends on the descriptor built just before it.
      Descriptors.FieldDescriptorBuilder builder2 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder1.build()));
      builder2.tag = 2;
      Descriptors.FieldDescriptorBuilder builder3 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder2.build()));
      builder3.tag = 3;
      Descriptors.FieldDescriptorBuilder builder4 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder3.build()));
      builder4.tag = 4;
      Descriptors.FieldDescriptorBuilder builder5 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder4.build()));
      builder5.tag = 5;
      Descriptors.FieldDescriptorBuilder builder6 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder5.build()));
      builder6.tag = 6;
      Descriptors.FieldDescriptorBuilder builder7 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder6.build()));
      builder7.tag = 7;
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder7.build()));
   }
}
