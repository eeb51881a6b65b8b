package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment.ListScrolledState;

/**
 * Per-tab state: tab is fixed, while position, scroll state, adapter and saved state can change,
 * and the last three start null.
 */
final class TabState
{
    public final LyricArtComposer.Tab tab;
    public int position;
    public ListScrolledState scrollState;
    public SavedStateAdapter adapter;
    public Parcelable savedState;

    public TabState(LyricArtComposer.Tab tab, int position)
    {
        this.tab = tab;
        this.position = position;
    }
}
