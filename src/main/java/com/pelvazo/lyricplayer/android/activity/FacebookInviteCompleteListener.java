/*
 * Finishes the invite activity when the web dialog completes, whether values or an error arrived,
 * so every outcome closes the screen.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class FacebookInviteCompleteListener implements WebDialog.OnCompleteListener{

	final FacebookInviteActivity activity;
	
	FacebookInviteCompleteListener(FacebookInviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onComplete(Bundle values, FacebookException error) {
        activity.finish();
    }
}
