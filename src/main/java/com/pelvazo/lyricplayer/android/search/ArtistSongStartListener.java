/*
 * Starts each artist-song entry. The new item becomes currentItem, so the title, artist and art
 * listeners fill it in next.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class ArtistSongStartListener implements StartElementListener {
    final CatSearchParser outer;

	 ArtistSongStartListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void start(Attributes attributes) {
        // The item is recorded three ways: in the all-items collection, in the artist-song
        // collection, and as one ARTISTSONGS entry in the categories for each element.
        outer.currentItem = new CatSearchResult.ArtistSong();
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getItems().add(outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getArtistSongs().add((CatSearchResult.ArtistSong)outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getCategories().add(CatSearchRequest.Category.ARTISTSONGS);
    }
}
