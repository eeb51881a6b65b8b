/*
 * Starts deleting the linked social accounts when any button of its dialog is pressed, building
 * the client from the host activity and reporting progress through UnlinkAccountsCallback.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.DialogInterface;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.GigyaTool;

final class UnlinkAccountsClickListener implements
		DialogInterface.OnClickListener {

	final DebugToolsActivity activity;

	UnlinkAccountsClickListener(DebugToolsActivity debugToolsActivity) {
		this.activity = debugToolsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The host must be a MainTabbedActivity; any other activity makes this cast throw
		// ClassCastException.
		GigyaTool.deleteAccount(((MainTabbedActivity) activity.getActivity())
				.createGigyaClient(), new UnlinkAccountsCallback(this));

	}

}
