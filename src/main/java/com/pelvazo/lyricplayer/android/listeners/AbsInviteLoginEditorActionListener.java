/*
 * Routes the soft keyboard's editor action to the search owned by the adapter's staff object, and
 * consumes only the search action.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AbsInviteLoginEditorActionListener
		implements TextView.OnEditorActionListener {

	final InviteOptionsAdapter parent;

	AbsInviteLoginEditorActionListener(final InviteOptionsAdapter inviteOptionsAdapter) {
		parent = inviteOptionsAdapter;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// the keyboard's search action starts the search
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			parent.staff.startSearch();
			handled = true;
		}
		// Returning false for any other action lets the TextView apply its default handling.
		return handled;
	}

}
