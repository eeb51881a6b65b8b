/*
 * Callback that VideoCursorAdapter calls through VideoMenuClickListener when a row's menu button
 * is clicked.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

public interface CursorItemMenuListener
{
    public void onItemMenuClick(final View itemView, final int position);
}
