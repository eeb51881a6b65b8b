/*
 * Copies the artist element's text onto currentItem, the song that the song element's start
 * listener created.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ArtistListener implements EndTextElementListener {
    final SongDetailsParser owner;

    ArtistListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentItem
                .setArtist(s);
    }
}
