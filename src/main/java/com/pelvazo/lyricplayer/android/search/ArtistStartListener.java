/*
 * Creates an artist item when an artist entry opens and reads its id, playcount and score
 * attributes. It then adds the item to the result, and the name and art listeners fill in the
 * rest.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class ArtistStartListener implements ElementListener 
{
    final CatSearchParser outer;

	 ArtistStartListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	/**
	 * Nothing happens when an artist element closes.
	 */
	public void end() {}

	public void start(Attributes attributes) {
        outer.currentItem = new CatSearchResult.Artist();
        CatSearchResult.Artist artist = (CatSearchResult.Artist)outer.currentItem; 
        artist.setId(attributes.getValue("id"));
        // Integer.parseInt throws NumberFormatException for null as well as for bad text. A
        // missing or non-numeric playcount therefore just leaves the item's playcount unset.
        try {
            artist.setPlaycount(Integer.parseInt(attributes.getValue("playcount")));
        } catch (NumberFormatException e) {
        }
        try {
            String score = attributes.getValue("score");
            // The null check is needed because Double.parseDouble(null) throws
            // NullPointerException, which the catch below would not stop.
            if (score != null) {
                artist.setScore(Double.parseDouble(score));
            }
        } catch (NumberFormatException e) {
        }
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getItems().add(outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getArtists().add(artist);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getCategories().add(CatSearchRequest.Category.ARTISTS);
    }
}
