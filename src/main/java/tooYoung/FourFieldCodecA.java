/*
 * Builds four field descriptors with tags 1 through 4 and registers the last one with
 * CodecRegistry when the class is first initialized. It also offers an ObjectEncoder for
 * FourFieldMessageA. The static setup runs once per class initialization, and encode only casts
 * its two arguments.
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

public final class FourFieldCodecA implements ObjectEncoder {
  /**
   * Static initializers run in textual order, so this instance is created before the static block
   * below runs its registration.
   */
  public static final FourFieldCodecA INSTANCE = new FourFieldCodecA();

  // Each field's tag builder is chained from the descriptor of the previous field.
  static
  {
    TagBuilder builder1 = new TagBuilder();
    builder1.tag = 1;
    TagBuilder builder2 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder1.build()));
    builder2.tag = 2;
    TagBuilder builder3 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder2.build()));
    builder3.tag = 3;
    TagBuilder builder4 = TagChain.next(FieldDescriptors.describe(Protobuf.class, builder3.build()));
    builder4.tag = 4;
    // Only the fourth descriptor goes to register directly; the first three are used only to
    // derive the next builder through TagChain.next.
    CodecRegistry.register(FieldDescriptors.describe(Protobuf.class, builder4.build()));
  }

  @Override
  public final void encode(Object value, Object context) throws IOException
  {
    FourFieldMessageA message = (FourFieldMessageA) value;
    ObjectEncoderContext codecContext = (ObjectEncoderContext) context;
    // Only the argument types are checked; encoding always fails.
    throw null;
  }

  public FourFieldCodecA()
  {
  }
}
