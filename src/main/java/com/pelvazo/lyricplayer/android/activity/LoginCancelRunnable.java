/*
 * Clears the helper's pending after-login action when the user declines to retry, so it never
 * runs.
 */
package com.pelvazo.lyricplayer.android.activity;

final class LoginCancelRunnable implements Runnable{

	final LoginHelper helper;
	
	LoginCancelRunnable(LoginHelper helper) {
		this.helper = helper;
	}
	
    public final void run() {
    	helper.afterLoginAction = null;
    }
}
