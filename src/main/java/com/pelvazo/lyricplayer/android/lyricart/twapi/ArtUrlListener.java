package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.EndTextElementListener;

final class ArtUrlListener implements EndTextElementListener {
    final StockImageListParser task;

    ArtUrlListener(StockImageListParser stockImageListParser) {
        task = stockImageListParser;
    }

    @Override
    public final void end(String text) {
        // Text that arrives with no entry in progress is dropped.
        if (null == task.currentImage)
            return;

        task.currentImage.getOriginal().setUri(text);
    }
}
