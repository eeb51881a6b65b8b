/*
 * Forwards a click on the post tip view to the controller, which marks the tip as disabled and
 * hides it.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.view.View;

final class PostTipClickListener implements View.OnClickListener {
	
	final PostTipController owner;
	
	PostTipClickListener(PostTipController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.onPostClicked();
	}
}
