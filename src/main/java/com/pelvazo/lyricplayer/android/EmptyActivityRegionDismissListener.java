package com.pelvazo.lyricplayer.android;

import android.content.DialogInterface;

/**
 * Finishes the host EmptyActivity when the region dialog is dismissed, whichever of its two
 * buttons closed it, so the empty activity does not stay open.
 */
final class EmptyActivityRegionDismissListener implements DialogInterface.OnDismissListener {
		final EmptyActivity activity;

		EmptyActivityRegionDismissListener(EmptyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			activity.finish();
		}
	}
