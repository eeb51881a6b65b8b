/*
 * Starts the same search as the keyboard's search action whenever the attached view is clicked.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

final class AbsInviteLoginStaffClickListener
		implements View.OnClickListener {

	final InviteOptionsAdapter parent;

	AbsInviteLoginStaffClickListener(final InviteOptionsAdapter inviteOptionsAdapter) {
		parent = inviteOptionsAdapter;
	}

	@Override
	public final void onClick(final View v) {
		parent.staff.startSearch();
	}
}
