package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LikeHandleListener implements EndTextElementListener
{
    final ActiveItemsParser parser;

    LikeHandleListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void end(String body) {
    	// add the handle
    	parser.currentLike.setUserName(body);
    	// add the current to the activeItem like list
    	parser.currentItem.addLike(parser.currentLike);
    	// Cleared so the Like is added only once; the next handle start creates a fresh one.
    	parser.currentLike = null;
    }
}
