/*
 * Wraps one integer id that DelegatingAdapter returns as the row's item id and passes to its
 * ViewFactory.
 */
package com.pelvazo.lyricplayer.android.adapters;

public final class AdapterEntry {
    int id;
    public AdapterEntry(final int id) { this.id = id; }
}
