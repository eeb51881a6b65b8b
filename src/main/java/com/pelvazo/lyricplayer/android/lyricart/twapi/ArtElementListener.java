/*
 * Handles each art element of the stock image list. On start it gives the shared parser a fresh
 * image record, and on end it appends that record to the result only when the record is complete.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

final class ArtElementListener implements ElementListener {
    final StockImageListParser parser;

    ArtElementListener(StockImageListParser stockImageListParser) {
        parser = stockImageListParser;
    }

    @Override
    public final void start(Attributes attrs) {
        parser.currentImage = new StockImageDesc();
    }

    @Override
    public final void end() {
        if (null == parser.currentImage)
            return;

        StockImageDesc image = parser.currentImage;

        // Runs at most once. An incomplete image is not added and stays in currentImage until the
        // next art start replaces it.
        while (true) {
            if (!image.isComplete())
                break;

            parser.getData().add(image);
            parser.currentImage = null;
            return;
        }
    }
}
