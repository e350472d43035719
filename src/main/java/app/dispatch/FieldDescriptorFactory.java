package app.dispatch;

import app.tagging.TagBuilder;
import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class FieldDescriptorFactory {
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static TagBuilder describe(Map properties) {
        return new TagBuilder();
    }
}
