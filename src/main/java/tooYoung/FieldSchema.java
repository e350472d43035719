package tooYoung;

import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class FieldSchema {
    public static final class Chain {
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static FieldTags.Builder next(Map properties) {
            return new FieldTags.Builder();
        }
    }
}
