/*
 * Implements ObjectEncoder through one shared instance; when the class loads, the static block
 * registers a version 1 Protobuf-tagged descriptor through a reflection helper, then adds to
 * CodecRegistry.codecs a version 2 descriptor built from what that helper returned.
 */
package app.parcel;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import java.io.IOException;

public final class SingletonHandler
	implements ObjectEncoder {

	/**
	 * Created during class initialization, before the static block below runs, since static
	 * initializers run in source order.
	 */
	final public static SingletonHandler instance = new SingletonHandler ();

	static {
		// Builds the descriptor for version 1, derives the version 2 descriptor from it and registers that one
		var codec = new CodecSpec.Builder ();

		codec.version = 1;

		var taskCodec = Helpers.ReflectionHelper.register (Descriptors.Factory.of (Protobuf.class, codec.build ()));

		// Set only after the version 1 descriptor has been built and registered.
		taskCodec.version = 2;

		CodecRegistry.codecs.put (Descriptors.Factory.of (Protobuf.class, taskCodec.build ()));
	}

	@Override
	public final void encode(Object value, Object param)
			throws
			IOException {
		var envelope = (Envelope) value;

		var context = (ObjectEncoderContext) param;

		throw null;
	}
}
