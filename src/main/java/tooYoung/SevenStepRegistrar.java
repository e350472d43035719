package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import java.io.IOException;

public final class SevenStepRegistrar implements MessageCodec {
   /**
    * Static initializers run in textual order, so this instance exists before the static block
    * below registers anything; registration runs once, on class initialization.
    */
   public static final SevenStepRegistrar instance = new SevenStepRegistrar();

   @Override
   public final void process(Object message, Object context) throws IOException {
      // The casts throw ClassCastException unless message is a SevenStepMessage and context is a
      // CodecContext.
      SevenStepMessage sevenStepMessage = (SevenStepMessage) message;
      CodecContext codecContext = (CodecContext) context;
      throw null;
   }

   static {
      // Chains the descriptors for tags 1 to 7 and registers the last one.
      Descriptors.FieldDescriptorBuilder builder1 = new Descriptors.FieldDescriptorBuilder();
      builder1.tag = 1;
      // Each builder comes from the descriptor built one step earlier, so every step depends on
      // the previous tag; only tag 7's descriptor is registered.
      Descriptors.FieldDescriptorBuilder builder2 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder1.build()));
      builder2.tag = 2;
      Descriptors.FieldDescriptorBuilder builder3 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder2.build()));
      builder3.tag = 3;
      Descriptors.FieldDescriptorBuilder builder4 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder3.build()));
      builder4.tag = 4;
      Descriptors.FieldDescriptorBuilder builder5 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder4.build()));
      builder5.tag = 5;
      Descriptors.FieldDescriptorBuilder builder6 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder5.build()));
      builder6.tag = 6;
      Descriptors.FieldDescriptorBuilder builder7 = Schemas.SchemaFactory.add(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder6.build()));
      builder7.tag = 7;
      CodecRegistry.registry.register(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder7.build()));
   }
}
