/*
 * Forwards a click on any view it is attached to into ChangeScreenNameActivity.submitHandle for
 * the activity it was built with.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

final class ChangeNameClickListener implements View.OnClickListener {
    final ChangeScreenNameActivity activity;
    ChangeNameClickListener(ChangeScreenNameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        ChangeScreenNameActivity.submitHandle(activity);
    }
}
