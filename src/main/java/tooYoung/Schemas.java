package tooYoung;

import java.util.Map;

/** Field-descriptor helpers of the encoders that name this class. */
public final class Schemas {
    public static final class SchemaFactory {
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static Descriptors.FieldDescriptorBuilder add(Map properties) {
            return new Descriptors.FieldDescriptorBuilder();
        }
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static ProtoField.FieldDescriptorBuilder addField(Map properties) {
            return new ProtoField.FieldDescriptorBuilder();
        }
        /** Takes the previous field's properties and starts the builder of the next field. */
        public static Descriptors.FieldDescriptorDraft create(Map properties) {
            return new Descriptors.FieldDescriptorDraft();
        }
    }
}
