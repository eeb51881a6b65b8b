/*
 * When the SAX parser reaches a track element, a new empty Track is created and becomes the shared
 * parser's currentItem. It is appended to the result's item list and track list, and SONGS is
 * added to the categories, once for each element.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TrackStartListener implements StartElementListener {
    
    final CatSearchParser state;
    
    TrackStartListener(final CatSearchParser state) {
        this.state = state;
    }
    
    @Override
    public final void start(final Attributes attributes) {
        state.currentItem = new CatSearchResult.Track();
        state.getResult().getData().getItems().add(state.currentItem);
        state.getResult().getData().getTracks().add((CatSearchResult.Track)state.currentItem);
        state.getResult().getData().getCategories().add(CatSearchRequest.Category.SONGS);
    }
    
}
