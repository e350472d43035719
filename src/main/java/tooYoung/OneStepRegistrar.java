package tooYoung;

import codec.CodecContext;
import codec.MessageCodec;
import java.io.IOException;

public final class OneStepRegistrar implements MessageCodec {
   /**
    * Created before the static block runs, since static initializers run in textual order.
    */
   public static final OneStepRegistrar instance = new OneStepRegistrar();

   @Override
   public final void process(Object message, Object context) throws IOException {
      OneStepMessage oneStepMessage = (OneStepMessage) message;
      CodecContext codecContext = (CodecContext) context;
      throw null;
   }

   static {
      // Registers the descriptor for tag 1.
      Descriptors.FieldDescriptorBuilder builder1 = new Descriptors.FieldDescriptorBuilder();
      builder1.tag = 1;
      // Runs once, on class initialization; tag 1 is set before build().
      CodecRegistry.registry.register(FieldDescriptorFactory.UiHelper.classMap(MessageTypeMarker.class, builder1.build()));
   }
}
