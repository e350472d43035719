package options;

/**
 * The value handed to an OptionGroup.Callback.
 */
public interface Selection {
}
