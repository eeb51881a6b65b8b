/*
 * Forwards each queued-transaction notice to the navigator, which then tries to run it at once.
 */
package com.pelvazo.lyricplayer.android.viewpager;

final class PendingCheckCallback implements TransactionQueueListener {

	final ScreenNavigator navigator;

	PendingCheckCallback(ScreenNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void onTransactionQueued() {
		navigator.checkPreCreateTransaction();
	}
	
}
