/*
 * Routes every key event of a dialog to AbsDialogFragment.handleDialogKey for its fragment; the
 * boolean returned there decides whether the dialog consumes the key.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener{
	
	final AbsDialogFragment fragment;
	
	DialogKeyListener(AbsDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return AbsDialogFragment.handleDialogKey(fragment, keyCode, event);
		
	}

}
