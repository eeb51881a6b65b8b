/*
 * Reacts to session state changes for the invite activity: an opened session shows a dialog, a
 * failed login finishes the activity, and all other states are ignored.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback{

	final FacebookInviteActivity activity;
	
	FacebookSessionCallback(FacebookInviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void call(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            activity.showDialog(875675);
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            activity.finish();
        }
    }
}
