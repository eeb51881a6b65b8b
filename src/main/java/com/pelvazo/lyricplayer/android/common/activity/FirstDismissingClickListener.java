/*
 * Wraps a dialog button listener so that the wrapped listener, if one is set, runs first and the
 * fragment's dialog is then closed through baseDismiss; a null dialog skips both steps.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.DialogInterface;

final class FirstDismissingClickListener implements DialogInterface.OnClickListener{

	final AlertDialogForFragment fragment;
	final DialogInterface.OnClickListener listener;
	
	FirstDismissingClickListener(AlertDialogForFragment fragment, DialogInterface.OnClickListener listener){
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
