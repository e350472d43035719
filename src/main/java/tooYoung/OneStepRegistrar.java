/*
 * Casts the incoming message to OneStepMessage and the context to ObjectEncoderContext. When the
 * class is initialized, it builds one field descriptor tagged 1, pairs it with Protobuf.class
 * through UiHelper.classMap, and registers it with the shared codec registry.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class OneStepRegistrar implements ObjectEncoder {
   public static final OneStepRegistrar instance = new OneStepRegistrar();

   @Override
   public final void encode(Object message, Object context) throws IOException {
      // Both casts throw ClassCastException for any other message or context type.
      OneStepMessage oneStepMessage = (OneStepMessage) message;
      ObjectEncoderContext codecContext = (ObjectEncoderContext) context;
      throw null;
   }

   static {
      // Registers the descriptor for tag 1.
      Descriptors.FieldDescriptorBuilder builder1 = new Descriptors.FieldDescriptorBuilder();
      builder1.tag = 1;
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder1.build()));
   }
}
