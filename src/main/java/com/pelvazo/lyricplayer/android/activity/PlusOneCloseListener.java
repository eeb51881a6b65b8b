/*
 * Finishes the GooglePlayPlusOneActivity on any click of the view it is attached to.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.view.View;

final class PlusOneCloseListener implements View.OnClickListener{

	final GooglePlayPlusOneActivity activity;
	
	PlusOneCloseListener(GooglePlayPlusOneActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
