/*
 * Turns a selected stock image value into the URI to prepare and starts preparing it.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.text.TextUtils;

import com.pelvazo.lyricplayer.android.lyricart.twapi.StockImageDesc;

final class StockImageSelectListener implements StringListener
{
    final LyricArtComposer composer;

    StockImageSelectListener(LyricArtComposer composer)
    {
        this.composer = composer;
    }

    @Override
    public void onStringReady(String value) {
        // locate a corresponding full name
        if (!TextUtils.isEmpty(value))
        {
            // A value matching a thumbnail URI is swapped for that image's original URI; an
            // unmatched value is prepared unchanged.
            for (StockImageDesc d : composer.stockImages)
            {
                if (value.equals(d.getThumbnail().getUri()))
                {
                    value = d.getOriginal().getUri();
                    break;
                }
            }
            composer.startPreparing(value);
        }
    }
}
