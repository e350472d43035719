/*
 * Wraps the items value taken from a ConfigSource, with equality and hash code based only on that
 * value.
 */
package app.parcel;

import app.config.ConfigSource;
import com.google.android.gms.common.internal.Objects;
import java.util.Arrays;

public final class ItemListHolder {

    public final OnOff<Item> items;

    public ItemListHolder(ConfigSource config) {
        this.items = config.items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ItemListHolder)) return false;

        ItemListHolder other = (ItemListHolder) obj;
        // Objects.equal counts two null item values as equal.
        return Objects.equal(items, other.items);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 plus the items hash, or 31 when items is
        // null.
        return Arrays.hashCode(new Object[]{items});
    }
}
