/*
 * Resolves a sharing provider key to an icon resource and a display label read from the context's
 * strings. The Facebook and Twitter keys come from SocialProvider values, while email and sms are
 * matched as literal keys.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.lyricplayer.R;

final class SocialProviderInfo {
	public final String key;
	public final int iconRes;
	public final String label;

	public SocialProviderInfo(Context context, String key) {
		this.key = key;
		if (SocialProvider.FACEBOOK.getValue().equals(key)) {
			iconRes = R.drawable.icon_facebook;
			label = context.getString(R.string.facebook);
		} else if (SocialProvider.TWITTER.getValue().equals(key)) {
			iconRes = R.drawable.icon_twitter;
			label = context.getString(R.string.twitter);
		} else if ("email".equals(key)) {
			iconRes = R.drawable.icon_email;
			label = context.getString(R.string.email_hint);
		} else if ("sms".equals(key)) {
			iconRes = R.drawable.icon_sms;
			label = context.getString(R.string.sms);
		} else {
			// An unknown key fails the assertion. If that returns, the icon is set to -1 and the
			// label to empty so both final fields are still assigned.
			Assertions.fail();
			iconRes = -1;
			label = "";
		}
	}
}
