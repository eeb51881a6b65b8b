/*
 * Stores the text of a thumbmail_url element as the URI of the current image's thumbnail. Text
 * that arrives while no image is open is ignored.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.EndTextElementListener;

final class ThumbnailUrlListener implements EndTextElementListener {
    final StockImageListParser parser;

    ThumbnailUrlListener(StockImageListParser stockImageListParser) {
        parser = stockImageListParser;
    }

    @Override
    public final void end(String text) {
        if (parser.currentImage == null)
            return;

        parser.currentImage.getThumbnail().setUri(text);
    }
}
