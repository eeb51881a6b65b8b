/*
 * Completes the Like begun by the song-details like start listener. It sets the Like's user name
 * from the element text, adds it to the current item and clears the slot.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LikeEndListener implements EndTextElementListener
{
	final SongDetailsParser parser;

	LikeEndListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		parser.currentLike.setUserName(body);
		parser.currentItem.addLike(parser.currentLike);
		parser.currentLike = null;
	}
}
