package tooYoung;

import java.io.IOException;
import binding.PropertyBinding;
import codec.EncoderContext;
import codec.MessageCodec;
import descriptor.FieldDescriptorBuilder;
import registry.CodecRegistry;

public final class FieldRegistryOne implements MessageCodec {
  /**
   * Created before the static block runs, since static initializers run in textual order.
   */
  public static final FieldRegistryOne INSTANCE = new FieldRegistryOne();

  // Registers the descriptor for field number 1.
  static {
    FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder();
    builder1.fieldNumber = 1;
    CodecRegistry.register(
        PropertyBinding.bind(
            MessageTypeMarker.class,
            builder1.build()));
  }

  @Override
  public final void encode(Object value, Object output) throws IOException {
    // Passing anything but a Record1 fails here with ClassCastException.
    Record1 record = (Record1) value;
    EncoderContext context = (EncoderContext) output;
    throw null;
  }
}
