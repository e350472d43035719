package options;

public interface OptionGroup {

    /**
     * Told the selection made and the mode it was made in.
     */
    interface Callback {
        void apply(Selection selection, int mode);
    }
}
