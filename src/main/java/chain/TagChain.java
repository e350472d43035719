package chain;

import java.util.Map;
import proto.TagBuilder;

/** Field-descriptor helpers of the encoders that name this class. */
public final class TagChain {
    /** Takes the previous field's properties and starts the builder of the next field. */
    public static TagBuilder next(Map properties) {
        return new TagBuilder();
    }
}
