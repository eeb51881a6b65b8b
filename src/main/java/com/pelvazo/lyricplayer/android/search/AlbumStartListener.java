/*
 * Starts each album entry of a search response. It builds the item that the title, artist and art
 * listeners fill in afterwards.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.ApiResult;

import org.xml.sax.Attributes;

final class AlbumStartListener implements StartElementListener {
    final CatSearchParser outer;

	 AlbumStartListener(CatSearchParser outer)
	{
		this.outer = outer;
	}
	 

	public void start(Attributes attributes) {
        // currentItem has to be set before those field listeners run, since they write into
        // whatever it holds. The new item goes into the all-items collection and the album
        // collection, and ALBUMS is added to the categories once for each album element.
        outer.currentItem = new CatSearchResult.Album();
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getItems().add(outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getAlbums().add((CatSearchResult.Album)outer.currentItem);
        ((CatSearchResult)((ApiResult)outer.getResult()).getData()).getCategories().add(CatSearchRequest.Category.ALBUMS);
    }
}
