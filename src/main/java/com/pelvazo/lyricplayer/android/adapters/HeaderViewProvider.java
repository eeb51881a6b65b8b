/*
 * Supplies the view that the sectioned adapter shows for an enabled section header.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

public interface HeaderViewProvider {

    public abstract View getHeaderView();
}
