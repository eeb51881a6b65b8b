package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LikeEndListener2 implements EndTextElementListener {

    final ActiveItemsParser parser;

    LikeEndListener2(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Needs LikeStartListener3 to have run first; currentLike is null again afterwards.
     */
    public final void end(String s) {
        parser.currentLike.setUserName(s);
        parser.currentItem.addLike(parser.currentLike);
        parser.currentLike = null;
    }
}
