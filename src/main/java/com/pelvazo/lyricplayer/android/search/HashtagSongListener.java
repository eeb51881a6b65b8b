/*
 * Fills a hashtag item from its song element. On open it reads the artist, history id, likes and
 * comments attributes; on close it stores the song text.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class HashtagSongListener implements TextElementListener {
    final CatSearchParser outer;

	 HashtagSongListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

    public void start(Attributes attributes) {
        if (outer.currentItem instanceof CatSearchResult.Hashtag) {
            ((CatSearchResult.Hashtag)outer.currentItem).setArtist(attributes.getValue("artist"));
            ((CatSearchResult.Hashtag)outer.currentItem).setHistoryId(attributes.getValue("history_id"));
            // Likes and comments share one try, so a bad likes value skips comments too. With
            // likes="3" and comments="x", likes becomes 3 and comments stays unset; with likes
            // missing, neither is set.
            try {
                ((CatSearchResult.Hashtag)outer.currentItem).setLikes(Integer.parseInt(attributes.getValue("likes")));
                ((CatSearchResult.Hashtag)outer.currentItem).setComments(Integer.parseInt(attributes.getValue("comments")));
            } catch (NumberFormatException e) {
            }
        }
    }

    public void end(String body) {
        if (outer.currentItem instanceof CatSearchResult.Hashtag) {
            ((CatSearchResult.Hashtag)outer.currentItem).setSong(body);
        }
    }
}
