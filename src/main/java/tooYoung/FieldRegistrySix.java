/*
 * Encoder singleton for Record6 whose class initialization builds the longest descriptor chain,
 * six links. A fresh builder gets field number 1. Then, five times over, the current descriptor is
 * built, bound to Protobuf.class, and passed to SchemaFactory.build to yield the next builder,
 * which is numbered 2 through 6 in turn. Only builder6's descriptor is registered with
 * CodecRegistry, once per class initialization.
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

public final class FieldRegistrySix implements ObjectEncoder {
  /**
   * Static fields and blocks run in textual order, so INSTANCE is built before the registration
   * below.
   */
  public static final FieldRegistrySix INSTANCE = new FieldRegistrySix();

  // Chains the descriptors for field numbers 1 to 6 and registers the last one.
  static {
    FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder();
    builder1.fieldNumber = 1;
    // Each link depends on the one before it, so the steps cannot be reordered: builder2 exists
    // only after builder1 has been built and bound.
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
    builder4.fieldNumber = 4;
    FieldDescriptorBuilder builder5 =
        SchemaFactory.build(
            PropertyBinding.bind(
                Protobuf.class,
                builder4.build()));
    builder5.fieldNumber = 5;
    FieldDescriptorBuilder builder6 =
        SchemaFactory.build(
            PropertyBinding.bind(
                Protobuf.class,
                builder5.build()));
    // Assigned before build() is called, so the registered descriptor has field number 6.
    builder6.fieldNumber = 6;
    CodecRegistry.register(
        PropertyBinding.bind(
            Protobuf.class,
            builder6.build()));
  }

  @Override
  public final void encode(Object value, Object output) throws IOException {
    // Any value other than a Record6 is rejected with ClassCastException at this cast.
    Record6 record = (Record6) value;
    ObjectEncoderContext context = (ObjectEncoderContext) output;
    throw null;
  }
}
