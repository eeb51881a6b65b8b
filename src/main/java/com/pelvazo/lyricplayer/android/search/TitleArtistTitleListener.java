/*
 * Fills the title info of a titled item from its title element: id and score attributes at start,
 * the title text at end.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class TitleArtistTitleListener implements TextElementListener {
    final CatSearchParser outer;

	 TitleArtistTitleListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        if (outer.currentItem instanceof CatSearchResult.TitleAndArtistData) {
            ((CatSearchResult.TitleAndArtistData)outer.currentItem).getTitleInfo().setTitle(body);
        }
    }

	public void start(Attributes attributes) {
        if (outer.currentItem instanceof CatSearchResult.TitleAndArtistData) {
            CatSearchResult.TitleAndArtistData item = ((CatSearchResult.TitleAndArtistData)outer.currentItem);
            // The id is always kept as text and also as an int when it parses. "42" sets both,
            // while "a7", or a value past int range such as "3000000000", keeps only the text.
            item.getTitleInfo().setId(attributes.getValue("id"));
            try {
                if (attributes.getValue("id") != null) {
                    item.getTitleInfo().setNumericId(Integer.parseInt(attributes.getValue("id")));
                }
            } catch (NumberFormatException e) {
            }
            try { 
                // This check matters because Double.parseDouble(null) throws NullPointerException,
                // not the NumberFormatException caught here.
                if (attributes.getValue("score") != null) {
                    item.getTitleInfo().setScore(Double.parseDouble(attributes.getValue("score")));
                }
            } catch (NumberFormatException e) {
            }
        }
    }
}
