/*
 * Stores the text of an art_url element as the URI of the current image's original. Text that
 * arrives while no image is open is ignored.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.EndTextElementListener;

final class ArtUrlListener implements EndTextElementListener {
    final StockImageListParser parser;

    ArtUrlListener(StockImageListParser stockImageListParser) {
        parser = stockImageListParser;
    }

    @Override
    public final void end(String text) {
        if (null == parser.currentImage)
            return;

        parser.currentImage.getOriginal().setUri(text);
    }
}
