package app.config;

import app.parcel.Item;
import app.parcel.OnOff;

/**
 * The configuration an ItemListHolder takes its items from.
 */
public final class ConfigSource {
    public OnOff<Item> items;
}
