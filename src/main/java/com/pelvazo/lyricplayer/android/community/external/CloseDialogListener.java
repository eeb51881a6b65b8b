package com.pelvazo.lyricplayer.android.community.external;

import android.content.DialogInterface;

/**
 * Close on the message that a network refused the post: the post is given up and the page
 * closes, as it does for the other networks' refusals.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	final PostFragment fragment;

	CloseDialogListener(PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.discardPost();
	}
}
