/*
 * Starts a Like for each like element in a song-details response and records its uuid. It also
 * marks the item liked when that uuid equals the parser's requestKey.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.Like;

import org.xml.sax.Attributes;

final class SongDetailsLikeStartListener implements StartElementListener
{
	final SongDetailsParser parser;

	SongDetailsLikeStartListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		parser.currentLike = new Like();
		parser.currentLike.setUserId(attributes.getValue("uuid"));

		
		// requestKey is checked first, so when no key is set no like ever marks the item as liked.
		if (null != parser.requestKey && parser.requestKey.equals(attributes.getValue("uuid")))
		{
			parser.currentItem.setLiked(true);
		}
	}
}
