/*
 * Starts a Like for each handle under likes, taking the uuid and profile_pic attributes.
 * LikeHandleListener then sets the name and adds the like to the item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.Like;

import org.xml.sax.Attributes;

final class LikeStartListener implements StartElementListener
{
    final ActiveItemsParser parser;

    LikeStartListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void start(Attributes attributes) {
    	// create new like
    	parser.currentLike = new Like();
    	// set the uuid and profile pic url

    	parser.currentLike.setUserId(attributes.getValue("uuid"));
    	String url = attributes.getValue("profile_pic") ;
    	parser.currentLike.setImageUrl(url);
    	// The item is marked liked when the liker's uuid equals the parser's currentHandle. A null
    	// currentHandle never matches.
    	if ((parser.currentHandle != null) && (parser.currentHandle.equals(attributes.getValue("uuid"))))
    		parser.currentItem.setLiked(true);
    }
}
