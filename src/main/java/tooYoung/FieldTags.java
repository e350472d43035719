package tooYoung;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/** Field-descriptor helpers of the encoders that name this class. */
public final class FieldTags {
    public static final class Builder {
        public int tag;

        /** The protobuf property of this field, carrying tag as its tag. */
        public Protobuf build() {
            return new AtProtobuf().tag(tag).build();
        }
    }
}
