package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UpdateLikeEndListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UpdateLikeEndListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Needs UpdateLikeStartListener to have run first; currentLike is null again afterwards.
     */
    public final void end(String s) {
        parser.currentLike.setUserName(s);
        parser.currentItem.addLike(parser.currentLike);
        parser.currentLike = null;
    }
}
