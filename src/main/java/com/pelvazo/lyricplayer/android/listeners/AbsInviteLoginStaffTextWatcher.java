/*
 * Keeps the staff object's search query in step with the edited text, so the query is current
 * whenever the click or editor listener starts a search.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.Editable;
import android.text.TextWatcher;

final class AbsInviteLoginStaffTextWatcher
		implements TextWatcher {

	final InviteOptionsAdapter parent;

	AbsInviteLoginStaffTextWatcher(final InviteOptionsAdapter inviteOptionsAdapter) {
		parent = inviteOptionsAdapter;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Only the final text is stored, and the whole string replaces the previous query on every
		// edit. Clearing the field stores an empty string.
		parent.staff.searchQuery = s.toString();
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {

	}
}
