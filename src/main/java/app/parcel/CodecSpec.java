package app.parcel;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/** Field-descriptor helpers of the encoders that name this class. */
public final class CodecSpec {
    public static final class Builder {
        public int version;

        /** The protobuf property of this field, carrying version as its tag. */
        public Protobuf build() {
            return new AtProtobuf().tag(version).build();
        }
    }
}
