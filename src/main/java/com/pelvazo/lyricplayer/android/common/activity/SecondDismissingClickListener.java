/*
 * Wraps a button listener for the fragment's dialog; the wrapped listener may be null and is
 * simply skipped, but a null dialog also skips the dismissal.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.DialogInterface;

final class SecondDismissingClickListener implements DialogInterface.OnClickListener {
	
	final AlertDialogForFragment fragment;
	final DialogInterface.OnClickListener listener;
	
	/**
	 * Dismisses the dialog after the listener returns
	 */
	SecondDismissingClickListener(AlertDialogForFragment fragment, DialogInterface.OnClickListener listener){
		this.fragment = fragment;
		this.listener= listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(dialog != null){
			if(listener != null){
				listener.onClick(dialog, which);
			}
			
			AlertDialogForFragment.baseDismiss(fragment);
		}		
	}
}
