package app.parcel;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class FieldDescriptors {
    public static final class Builder {
        /** The field's tag, set under either name. */
        public int number;
        public int tag;

        /** The protobuf property of this field, carrying its tag. */
        public Protobuf build() {
            return new AtProtobuf().tag(number != 0 ? number : tag).build();
        }

        public Protobuf descriptor() {
            return build();
        }
    }

    public static final class Tag {
        public int number;

        /** The protobuf property of this field, carrying number as its tag. */
        public Protobuf descriptor() {
            return new AtProtobuf().tag(number).build();
        }
    }

    public static final class Factory {
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static ProtoTag.Builder create(Map properties) {
            return new ProtoTag.Builder();
        }
    }
}
