/*
 * Reads the width and height attributes of a thumbmail_url element into the thumbnail size of the
 * image currently being parsed.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ThumbnailSizeListener implements StartElementListener {

    final StockImageListParser parser;

    ThumbnailSizeListener(StockImageListParser stockImageListParser) {
        parser = stockImageListParser;
    }

    @Override
    public final void start(Attributes attrs) {
        // A missing or non-numeric attribute makes parseInt throw, and the exception is swallowed
        // with the size left unchanged. For example, width="120" without a height sets nothing.
        try {
            if (parser.currentImage == null)
                return;

            int width = Integer.parseInt(attrs.getValue("width"));
            int height = Integer.parseInt(attrs.getValue("height"));

            parser.currentImage.getThumbnail().getSize().set(width, height);
        } catch (Exception ignored) {
            return;
        }
    }
}
