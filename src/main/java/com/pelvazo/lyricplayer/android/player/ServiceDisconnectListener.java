/*
 * Action listener that passes the fixed code -10002 to the activity's module dispatch each time
 * the action fires.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.lyricplayer.android.player.module.ActionListener;

final class ServiceDisconnectListener implements ActionListener {
	final AbsPlayerActivity activity;
	ServiceDisconnectListener(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public final void onAction() {
		AbsPlayerActivity.dispatchModuleAction(activity, -10002);
    }
}
