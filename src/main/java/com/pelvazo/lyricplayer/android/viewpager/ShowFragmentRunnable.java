/*
 * Completes a navigation once its fragment transactions are committed: it clears the pending flag,
 * switches the listener to the top fragment unless a dialog is shown, updates the title, and for a
 * back step hands the left fragment's result to its target before checking the queue.
 */
package com.pelvazo.lyricplayer.android.viewpager;

import android.support.v4.app.Fragment;

final class ShowFragmentRunnable implements Runnable {

	final ScreenNavigator navigator;
	final Fragment fromFragment;
	
	ShowFragmentRunnable(ScreenNavigator navigator, Fragment fromFragment) {
		this.navigator = navigator;
		this.fromFragment = fromFragment;
	}

	@Override
	public void run() {
		navigator.transactionPending = false;
		boolean backSwitch = fromFragment != null;

		// A null top, as after popping to a pager entry, skips both the switch and the title.
		Fragment top = navigator.getTopFragment();

		if (top != null) {
			// a shown dialog overlaps everything, so nothing is switched then
			Fragment dialog = navigator.getDialogFragment();

			if (dialog == null) {
				navigator.listener.switchFragment(top, true, false);
				navigator.handler.runPending();
			}
			navigator.setTitle(top);
		} 

		if (backSwitch) {
			ScreenNavigator.notifyFragmentResult(fromFragment);
		}

		navigator.checkPreCreateTransaction();
	}
}
