/*
 * Click handler that closes its tip dialog by removing it from the view pager.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener{
	final TipDialog dialog;
	
	DismissDialogListener(TipDialog dialog) {
		this.dialog = dialog;	
	}
	
	public final void onClick(View v) {
		dialog.removeFromPager();
	}
}
