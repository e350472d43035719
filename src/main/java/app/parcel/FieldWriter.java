/*
 * Encodes exactly one value per instance and forwards it to a Sink under the field descriptor held
 * in fieldName. Each write method checks and then sets written, so a second write throws
 * EncodingException. fieldName and flushed are read at call time and must be set before a write.
 */
package app.parcel;

import app.encoding.EncoderContext;
import app.encoding.EncodingException;
import app.encoding.FieldDescriptor;
import java.io.IOException;

public final class FieldWriter implements EncoderContext {
    public final Sink sink;
    public FieldDescriptor fieldName;
    public boolean written = false;
    public boolean flushed = false;

    public FieldWriter(Sink sink) {
        this.sink = sink;
    }

    @Override
    public final EncoderContext writeBoolean(boolean b) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.written = true;
            // A boolean reaches the sink as an int: true becomes 1 and false becomes 0.
            this.sink.writeInt(this.fieldName, b ? 1 : 0, this.flushed);
            return this;
        }
    }

    @Override
    public final EncoderContext writeString(String s) throws IOException {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.written = true;
            this.sink.writeString(this.fieldName, s,  this.flushed);
            return this;
        }
    }
}
