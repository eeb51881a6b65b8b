/*
 * Opens the popup menu for a tapped video result row.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.View;

import com.pelvazo.lyricplayer.android.adapters.YouTubeItemMenuListener;

final class ResultItemClickListener implements YouTubeItemMenuListener {
    final AbsGeneralVideoResultsActivity activity;

    ResultItemClickListener(AbsGeneralVideoResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMenuClick(View v, int position) {
        // The row is recorded before the menu opens, because the ResultMenuProvider created here
        // receives no position of its own.
        activity.selectedIndex = position;
        activity.showPopupMenu(new ResultMenuProvider(this), v);
    }
}
