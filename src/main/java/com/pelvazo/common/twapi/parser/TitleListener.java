/*
 * Stores the title element's text on currentItem, the song that SongItemListener opened.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class TitleListener implements EndTextElementListener {
    final SongDetailsParser owner;

    TitleListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentItem.setTitle(s);
    }
}
