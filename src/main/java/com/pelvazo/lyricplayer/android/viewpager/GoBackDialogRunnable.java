/*
 * Finishes a dialog's accepted back step, posted by goBackFromQueue: it clears the pending flag,
 * switches the listener to the remaining dialog or top fragment, delivers the dialog's result to
 * its target and hands the dialog to the listener's showFragment before checking the queue.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

final class GoBackDialogRunnable implements Runnable {

	final ScreenNavigator navigator;
	final Fragment dialog;
	
	GoBackDialogRunnable(ScreenNavigator navigator, Fragment dialog) {
		this.navigator = navigator;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		navigator.transactionPending = false;
		navigator.listener.clearBackStack();
		
		Fragment f = navigator.getDialogFragment();
		if (f == null) {
			f = navigator.getTopFragment();
		}
		if (f != null) {
			navigator.listener.switchFragment(f, false, false);
			navigator.handler.runPending();
		}

		// notify result then show
		Fragment killMe = dialog;

		ScreenNavigator.notifyFragmentResult(killMe);

		navigator.listener.showFragment(dialog);
		
		// The pending flag was cleared above, so this call may take the next queued transaction.
		navigator.checkPreCreateTransaction();
	}
	
}
