package descriptor;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

/** Builds the protobuf property (its tag) of one encoder field. */
public final class FieldDescriptorBuilder {
    public int fieldNumber;

    /** The protobuf property of this field, carrying fieldNumber as its tag. */
    public Protobuf build() {
        return new AtProtobuf().tag(fieldNumber).build();
    }
}
