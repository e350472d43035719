package collection;

/**
 * Values keyed by int, in key order, with the fields that LoaderManagerImpl reads directly: removed
 * entries are marked with DELETED and garbage is set until gc() compacts the arrays.
 */
public final class IntSparseArray<E> {
    private static final Object DELETED = new Object();

    public boolean garbage;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public int count;

    /** Moves the live entries to the front, dropping the deleted ones. */
    public void gc() {
        int live = 0;
        for (int i = 0; i < count; i++) {
            Object value = values[i];
            if (value != DELETED) {
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = value;
                    values[i] = null;
                }
                live++;
            }
        }
        garbage = false;
        count = live;
    }

    public int size() {
        if (garbage) {
            gc();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (garbage) {
            gc();
        }
        return (E) values[index];
    }
}
