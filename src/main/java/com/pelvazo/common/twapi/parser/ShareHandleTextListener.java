/*
 * Adds each handle under an item's shares to the trending item's reshares as a UserProfile. The
 * uuid and profile_pic come from the opening tag and the user name from the text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.model.UserProfile;

import org.xml.sax.Attributes;

final class ShareHandleTextListener implements TextElementListener
{
	private UserProfile currentProfile;
	final TrendingResultParser parser;

	ShareHandleTextListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		final String uuidData = attributes.getValue("uuid");

		// A handle without a uuid attribute creates no profile, and end then skips it.
		if (uuidData != null)
		{
			currentProfile = new UserProfile();
			currentProfile.setUuid(uuidData);

			currentProfile.setAvatarUrl(attributes.getValue("profile_pic"));
		}
	}

	@Override
	public void end(String body)
	{
		if (currentProfile != null)
		{
			currentProfile.setUsername(body);
			parser.currentItem.getReshares().addProfile(currentProfile);
			// Reset so that a later handle lacking a uuid cannot reuse the previous profile.
			currentProfile = null;
		}
	}
}
