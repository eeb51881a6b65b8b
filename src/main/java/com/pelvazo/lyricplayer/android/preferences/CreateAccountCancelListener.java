/*
 * Click handler for the account creation page that removes that page from the pager without any
 * validation or result.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

final class CreateAccountCancelListener implements View.OnClickListener {
	final CreateAccountActivity activity;
	CreateAccountCancelListener(CreateAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.removeFromPager();
	}
}
