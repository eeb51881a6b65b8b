package com.pelvazo.lyricplayer.android;

import android.content.DialogInterface;

/**
 * Finishes the host EmptyActivity when the no-space dialog is dismissed, so the otherwise empty
 * activity does not stay open.
 */
final class EmptyActivityDismissListener implements DialogInterface.OnDismissListener {

		final EmptyActivity activity;

		EmptyActivityDismissListener(EmptyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			activity.finish();
		}
	}
