package com.pelvazo.lyricplayer.android.common.activity;

/**
 * Item in the list that displays a debug option
 */
final class DebugToolsOptionItem {

    /**
     * Option associated with this item
     */
    public final DebugToolsActivity.Option option;

    /**
     * Whether this item is drawn highlighted
     */
    public boolean highlighted;

    /**
     * Constructs a new item for the given option
     * @param option option shown by this item
     */
    public DebugToolsOptionItem(DebugToolsActivity.Option option) {
        // The option is fixed for the item's lifetime; highlighted starts false and may be changed
        // later.
        this.option = option;
    }
}
