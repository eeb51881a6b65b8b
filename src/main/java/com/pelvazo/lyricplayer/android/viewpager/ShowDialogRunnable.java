/*
 * Finishes a dialog show posted by performTransaction: it clears the pending flag, switches the
 * listener to the dialog, runs the delayed runnables, then lets the navigator take the next queued
 * transaction.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.DialogFragment;

final class ShowDialogRunnable implements Runnable {

	final ScreenNavigator navigator;
	final DialogFragment dialog;
	
	ShowDialogRunnable(ScreenNavigator navigator, DialogFragment dialog) {
		this.navigator = navigator;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		navigator.transactionPending = false;
		navigator.listener.switchFragment(dialog, false, false);
		navigator.handler.runPending();

		navigator.checkPreCreateTransaction();
	}
	
}
