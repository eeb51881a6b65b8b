/*
 * Turns each handle under an item's likes into a Like on the trending item. The uuid and
 * profile_pic come from the opening tag and the user name from the text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.twapi.model.Like;

import org.xml.sax.Attributes;

final class LikeHandleTextListener implements TextElementListener
{
	/**
	 * Held on the listener, not on the parser, because only the start and end of one handle
	 * element share it.
	 */
	private Like currentLike;
	final TrendingResultParser parser;

	LikeHandleTextListener(TrendingResultParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		currentLike = new Like();
		currentLike.setUserId(attributes.getValue("uuid"));
		
		currentLike.setImageUrl(attributes.getValue("profile_pic"));
	}

	@Override
	public void end(String body)
	{
		currentLike.setUserName(body);
		parser.currentItem.addLike(currentLike);
		// Reset so that each handle builds a new Like.
		currentLike = null;
	}
}
