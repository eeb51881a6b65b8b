package com.pelvazo.lyricplayer.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.common.media.search.MediaSearchQuery;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Job 2: the search box's suggestions as text is typed, and results by artist, album and song; an empty query finds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibrarySearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** What the search box asks the suggestion provider for (searchable.xml's authority and selection). */
	private static Cursor suggest(Context app, String typed) {
		String authority = app.getString(R.string.media_search_suggestion_provider_authority);
		Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + Uri.encode(typed));
		return app.getContentResolver().query(uri, null, " ?", new String[] { typed }, null);
	}

	@Test
	public void suggestsAsYouTypeAndFindsByArtistAlbumAndSong() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, AudioFiles.library(tmp.getRoot()));
		Robolectric.setupContentProvider(MediaSearchSuggestionProvider.class, app.getString(R.string.media_search_suggestion_provider_authority));

		assertNull(suggest(app, ""));
		assertNull(suggest(app, "al"));
		Cursor c = suggest(app, "alp");
		// the artist, its album (artist and album are matched together) and its two songs
		assertEquals(4, c.getCount());
		c.moveToFirst();
		assertEquals("Alpha Band", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("content://pelvazo/artist", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
		c.moveToNext();
		assertEquals("Morning", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("content://pelvazo/album", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
		c.moveToNext();
		assertEquals("First Light", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("Alpha Band - Morning", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));

		ArrayList<MediaSearchItems.AbsItem> found = new ArrayList<MediaSearchItems.AbsItem>();
		MediaSearchQuery.queryAll(app, "alpha", found);
		assertEquals(4, found.size());
		assertTrue(found.get(0) instanceof MediaSearchItems.Artist);
		assertEquals("Alpha Band", ((MediaSearchItems.Artist) found.get(0)).getName());
		assertTrue(found.get(1) instanceof MediaSearchItems.Album);
		assertEquals("Morning", ((MediaSearchItems.Album) found.get(1)).getName());
		assertTrue(found.get(2) instanceof MediaSearchItems.Song);
		assertEquals("Alpha Band", ((MediaSearchItems.Song) found.get(2)).getArtist());

		found.clear();
		MediaSearchQuery.queryAll(app, "second", found);
		assertEquals(1, found.size());
		assertEquals("Second Wind", ((MediaSearchItems.Song) found.get(0)).getTitle());
	}
}
