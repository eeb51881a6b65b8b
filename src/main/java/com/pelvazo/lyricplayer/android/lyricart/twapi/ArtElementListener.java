package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

final class ArtElementListener implements ElementListener {
    final StockImageListParser task;

    ArtElementListener(StockImageListParser stockImageListParser) {
        task = stockImageListParser;
    }

    @Override
    public final void start(Attributes attrs) {
        // Every art element starts a fresh entry, replacing any incomplete one left over from the
        // previous element.
        task.currentImage = new StockImageDesc();
    }

    @Override
    public final void end() {
        if (null == task.currentImage)
            return;

        StockImageDesc thread = task.currentImage;

        // Only entries whose original and thumbnail are both valid are added. An incomplete one is
        // dropped when the next art element starts.
        while (true) {
            if (!thread.isComplete())
                break;

            task.getData().add(thread);
            task.currentImage = null;
            return;
        }
    }
}
