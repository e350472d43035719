/*
 * Casts incoming messages to ThreeStepMessage and the context to ObjectEncoderContext. On class
 * initialization it builds descriptors for tags 1, 2 and 3. Each built descriptor goes through
 * UiHelper.classMap with Protobuf.class into Schemas.SchemaFactory.add, which returns the builder
 * for the next tag. Only the tag-3 descriptor is passed straight to
 * CodecRegistry.registry.register.
 */
package tooYoung;

import app.dispatch.UiHelper;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class ThreeStepRegistrar implements ObjectEncoder {
   public static final ThreeStepRegistrar instance = new ThreeStepRegistrar();

   @Override
   public final void encode(Object message, Object context) throws IOException {
      // The casts throw ClassCastException unless message is a ThreeStepMessage and context is a
      // ObjectEncoderContext.
      ThreeStepMessage threeStepMessage = (ThreeStepMessage) message;
      ObjectEncoderContext codecContext = (ObjectEncoderContext) context;
      throw null;
   }

   static {
      // Chains the descriptors for tags 1 to 3 and registers the last one.
      Descriptors.FieldDescriptorBuilder builder1 = new Descriptors.FieldDescriptorBuilder();
      builder1.tag = 1;
      // Each tag is assigned before its builder's build() call, and the next builder exists only
      // after that build has gone into add.
      Descriptors.FieldDescriptorBuilder builder2 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder1.build()));
      builder2.tag = 2;
      Descriptors.FieldDescriptorBuilder builder3 = Schemas.SchemaFactory.add(UiHelper.classMap(Protobuf.class, builder2.build()));
      builder3.tag = 3;
      CodecRegistry.registry.register(UiHelper.classMap(Protobuf.class, builder3.build()));
   }
}
