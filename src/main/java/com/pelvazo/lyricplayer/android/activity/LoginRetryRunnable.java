/*
 * Restarts login from the currently shown fragment, passing on the pending after-login action so a
 * successful retry still runs it.
 */
package com.pelvazo.lyricplayer.android.activity;

final class LoginRetryRunnable implements Runnable{

	final LoginHelper helper;
	
	LoginRetryRunnable(LoginHelper helper) {
		this.helper = helper;
	}
	
    public final void run() {
        helper.loginWithAction(helper.activity.getViewPagerManager().getCurrentFragment(), helper.afterLoginAction);
    }
}
