/*
 * When the SAX parser reaches a lyric element, a new empty Lyric is created and becomes the shared
 * parser's currentItem. It is appended to the result's item list and lyric list, and LYRICS is
 * added to the categories, once for each element.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LyricStartListener implements StartElementListener {
    
    final CatSearchParser state;
    
    LyricStartListener(final CatSearchParser state) {
        this.state = state;
    }
    
    @Override
    public final void start(final Attributes attributes) {
        state.currentItem = new CatSearchResult.Lyric();
        state.getResult().getData().getItems().add(state.currentItem);
        state.getResult().getData().getLyrics().add((CatSearchResult.Lyric)state.currentItem);
        state.getResult().getData().getCategories().add(CatSearchRequest.Category.LYRICS);
    }
    
}
