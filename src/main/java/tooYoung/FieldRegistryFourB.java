/*
 * Encoder singleton for Record4B with the same four-step descriptor chain as the Record4 encoder.
 * Each descriptor is built, bound to Protobuf.class, and handed to SchemaFactory.build to produce
 * the next builder, which then receives the next field number from 2 to 4. Only the final
 * descriptor reaches CodecRegistry.register, during class initialization.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import binding.PropertyBinding;
import descriptor.FieldDescriptorBuilder;
import registry.CodecRegistry;
import schema.SchemaFactory;

public final class FieldRegistryFourB implements ObjectEncoder {
  /**
   * Static initialization follows source order, so this instance exists before the registration in
   * the static block runs.
   */
  public static final FieldRegistryFourB INSTANCE = new FieldRegistryFourB();

  // Chains the descriptors for field numbers 1 to 4 and registers the last one.
  static {
    FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder();
    builder1.fieldNumber = 1;
    FieldDescriptorBuilder builder2 =
        SchemaFactory.build(
            PropertyBinding.bind(
                Protobuf.class,
                builder1.build()));
    builder2.fieldNumber = 2;
    FieldDescriptorBuilder builder3 =
        SchemaFactory.build(
            PropertyBinding.bind(
                Protobuf.class,
                builder2.build()));
    builder3.fieldNumber = 3;
    FieldDescriptorBuilder builder4 =
        SchemaFactory.build(
            PropertyBinding.bind(
                Protobuf.class,
                builder3.build()));
    // Set before build() below, so the registered descriptor carries field number 4.
    builder4.fieldNumber = 4;
    CodecRegistry.register(
        PropertyBinding.bind(
            Protobuf.class,
            builder4.build()));
  }

  @Override
  public final void encode(Object value, Object output) throws IOException {
    // The cast ties this encoder to Record4B; other value types fail with ClassCastException.
    Record4B record = (Record4B) value;
    ObjectEncoderContext context = (ObjectEncoderContext) output;
    throw null;
  }
}
