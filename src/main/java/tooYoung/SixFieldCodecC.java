/*
 * Builds six field descriptors with tags 1 through 6 and registers the last one with CodecRegistry
 * when the class is first initialized. It also offers an ObjectEncoder for SixFieldMessageC. The
 * static setup runs once per class initialization, and encode only casts its two arguments.
 */
package tooYoung;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import chain.TagChain;
import descriptor.FieldDescriptors;
import java.io.IOException;
import proto.TagBuilder;
import registry.CodecRegistry;

public final class SixFieldCodecC implements ObjectEncoder {
  /**
   * Static initializers run in textual order, so this instance is created before the static block
   * below runs its registration.
   */
  public static final SixFieldCodecC INSTANCE = new SixFieldCodecC();

  // Each field's tag builder is chained from the descriptor of the previous field.
  static
  {
    TagBuilder builder1 = new TagBuilder();
    builder1.tag = 1;
    // Each builder's tag is assigned before its build() call, and the next builder is derived from
    // that built result.
    TagBuilder builder2 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder1.build()));
    builder2.tag = 2;
    TagBuilder builder3 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder2.build()));
    builder3.tag = 3;
    TagBuilder builder4 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder3.build()));
    builder4.tag = 4;
    TagBuilder builder5 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder4.build()));
    builder5.tag = 5;
    TagBuilder builder6 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder5.build()));
    builder6.tag = 6;
    // Only the sixth descriptor goes to register directly; the first five are used only to feed
    // TagChain.next.
    CodecRegistry.register(FieldDescriptors.describe(Protobuf.class, builder6.build()));
  }

  @Override
  public final void encode(Object value, Object context) throws IOException
  {
    SixFieldMessageC message = (SixFieldMessageC) value;
    ObjectEncoderContext codecContext = (ObjectEncoderContext) context;
    // Only the argument types are checked; encoding always fails.
    throw null;
  }

  public SixFieldCodecC()
  {
  }
}
