/*
 * A list adapter that can also save its state as a Parcelable and be refreshed.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Parcelable;
import android.widget.ListAdapter;

public interface SavedStateAdapter extends ListAdapter
{
    Parcelable saveState();

    void refresh();
}
