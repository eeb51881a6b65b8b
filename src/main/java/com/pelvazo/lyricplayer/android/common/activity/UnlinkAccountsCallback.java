/*
 * Shows the outcome of removing the user's linked social accounts as toasts on the debug tools
 * screen. onSuccess tells the user to wait for a second toast, onUidSet announces completion, and
 * onError shows the code and message.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.widget.Toast;

import com.pelvazo.lyricplayer.android.common.UidListener;

final class UnlinkAccountsCallback implements
		UidListener<Boolean> {

	final UnlinkAccountsClickListener parent;

	UnlinkAccountsCallback(UnlinkAccountsClickListener unlinkAccountsClickListener) {
		this.parent = unlinkAccountsClickListener;
	}

	@Override
	public final void onUidSet() {
		
		Toast.makeText(parent.activity.getActivity(), "Unlinked all social accounts",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess() {
		Toast.makeText(
				parent.activity.getActivity(),
				"Sit and wait a moment for the deletion to complete.  You'll get another toast when it does",
				Toast.LENGTH_LONG).show();

	}

	@Override
	public final void onError(int errorCode, String errorMessage,
			Exception exception) {		
		new StringBuilder(
				"While attempting to delete gigya info ").append(
				errorCode).append(' ').append(errorMessage);
		// The code and message are joined as given, so a null message appears as the text "null".
		Toast.makeText(parent.activity.getActivity(),
				"Error unlinking accounts: " + errorCode + " " + errorMessage,
				Toast.LENGTH_LONG).show();

	}

};
