package proto;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/** Builds the protobuf property (its tag) of one encoder field. */
public final class TagBuilder {
    public int tag;

    /** The protobuf property of this field, carrying tag as its tag. */
    public Protobuf build() {
        return new AtProtobuf().tag(tag).build();
    }
}
