/*
 * Lets a tap on the whole like container toggle the btn_like ToggleButton found inside it; the
 * toggle then reaches that button's change listener, likeToggleListener.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;
import android.widget.ToggleButton;

import com.pelvazo.lyricplayer.R;

final class LikeContainerClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    LikeContainerClickListener(DashboardFeedController host) {
        this.owner = host;
    }
    @Override
    public final void onClick(View v) {
        ToggleButton likeBtn = (ToggleButton) v.findViewById(R.id.btn_like);
        likeBtn.toggle();
    }
}
