/*
 * Handles the result of the profile request started after login: on success it sets first and last
 * names on the credentials object returned by getImageLoader, saves it, and stores the display
 * name in preferences. Start, error and finish are ignored, so a failed request changes nothing.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.oauth.credentials.OAuthCredentials;
import com.pelvazo.common.twapi.model.ProfileNames;

final class LoginNetworkCallback implements ResultCallback{

	final LoginHelper helper;
	
	LoginNetworkCallback(LoginHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onStart() {
		//do nothing
	}

	@Override
	public final void onSuccess(Object result, String l) {
		// The result must be a ProfileNames; any other type throws ClassCastException.
		final ProfileNames profile = (ProfileNames)result;
		final OAuthCredentials oauth = helper.activity.getImageLoader();
		oauth.setNames(profile.getFirstName(), profile.getLastName());
		oauth.save();
		helper.activity.getPreferenceTools().setDisplayName(profile.getDisplayName());
	}

	@Override
	public final void onError(NetworkDataError error, int httpStatusCode) {
		//do nothing
	}

	@Override
	public final void onFinish() {
		//do nothing
	}
}
