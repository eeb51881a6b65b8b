/*
 * Lets a dialog button run its own listener, which may be null, and then close the fragment's
 * dialog via baseDismiss; when no dialog is passed, nothing happens at all.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.DialogInterface;

final class FourthDismissingClickListener implements DialogInterface.OnClickListener {

	final AlertDialogForFragment fragment;
	final DialogInterface.OnClickListener listener;
	
	FourthDismissingClickListener(AlertDialogForFragment fragment, DialogInterface.OnClickListener listener){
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
