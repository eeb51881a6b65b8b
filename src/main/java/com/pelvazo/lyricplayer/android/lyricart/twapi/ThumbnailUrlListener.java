package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.EndTextElementListener;

final class ThumbnailUrlListener implements EndTextElementListener {
    final StockImageListParser task;

    ThumbnailUrlListener(StockImageListParser stockImageListParser) {
        task = stockImageListParser;
    }

    @Override
    public final void end(String text) {
        // Text that arrives with no entry in progress is dropped.
        if (task.currentImage == null)
            return;

        task.currentImage.getThumbnail().setUri(text);
    }
}
