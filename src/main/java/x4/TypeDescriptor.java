package x4;

/**
 * A type as TypeInfo names its interfaces.
 */
public interface TypeDescriptor {
}
