/*
 * Encoder singleton for Record1 whose class initialization builds one field descriptor, numbered
 * 1, binds it to Protobuf.class and registers it with CodecRegistry, with no chaining step in
 * between.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;
import binding.PropertyBinding;
import descriptor.FieldDescriptorBuilder;
import registry.CodecRegistry;

public final class FieldRegistryOne implements ObjectEncoder {
  /**
   * Initialized before the static block, since static members run in source order.
   */
  public static final FieldRegistryOne INSTANCE = new FieldRegistryOne();

  // Registers the descriptor for field number 1.
  static {
    FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder();
    builder1.fieldNumber = 1;
    CodecRegistry.register(
        PropertyBinding.bind(
            Protobuf.class,
            builder1.build()));
  }

  @Override
  public final void encode(Object value, Object output) throws IOException {
    // Values that are not Record1 fail with ClassCastException here.
    Record1 record = (Record1) value;
    ObjectEncoderContext context = (ObjectEncoderContext) output;
    throw null;
  }
}
