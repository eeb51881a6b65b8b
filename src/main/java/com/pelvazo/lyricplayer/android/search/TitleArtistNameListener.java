/*
 * Sets the artist of a titled item from its artist field element. The id attribute is read when
 * the element opens and the name text when it closes.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class TitleArtistNameListener implements TextElementListener {
    final CatSearchParser outer;

	 TitleArtistNameListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        // Only a TitleAndArtistData item takes the name; any other current item leaves the element
        // ignored.
        if (outer.currentItem instanceof CatSearchResult.TitleAndArtistData) {
            ((CatSearchResult.TitleAndArtistData)outer.currentItem).setArtistName(body);
        }
    }

    public void start(Attributes attributes) {
        if (outer.currentItem instanceof CatSearchResult.TitleAndArtistData) {
            ((CatSearchResult.TitleAndArtistData)outer.currentItem).setArtistId(attributes.getValue("id"));
        }
    }
}
