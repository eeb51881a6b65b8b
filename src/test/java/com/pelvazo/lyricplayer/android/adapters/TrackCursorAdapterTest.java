/*
 * Builds a five-row MatrixCursor of tracks, wraps it in TrackCursorAdapter and checks the
 * fast-scroll letter charAt gives for each row, then grows the cursor to 25 rows so that hasMore
 * turns true.
 */
package com.pelvazo.lyricplayer.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.database.MatrixCursor;
import android.view.LayoutInflater;

/**
 * The fast-scroll letter of a track row is the first letter of its title once a leading stop
 * prefix ("The") is dropped; fast scrolling starts at 25 rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackCursorAdapterTest {

	@Test
	public void fastScrollLettersSkipStopPrefixes() {
		Application app = RuntimeEnvironment.getApplication();
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", "artist" });
		// Covers a leading "The " dropped, a lower-case start raised, leading blanks skipped, a
		// title that merely begins with "The" kept whole, and an empty title.
		String[] titles = { "The Winner Takes It All", "abba gold", "  zebra", "Theme", "" };
		for (int i = 0; i < titles.length; i++) {
			cursor.addRow(new Object[] { i, titles[i], "artist" });
		}
		TrackCursorAdapter adapter = new TrackCursorAdapter(app, 0, 0, 0, null, LayoutInflater.from(app), cursor);

		assertEquals('W', adapter.charAt(0));
		assertEquals('A', adapter.charAt(1));
		assertEquals('Z', adapter.charAt(2));
		assertEquals('T', adapter.charAt(3));
		// An empty title yields the char 0 rather than a letter.
		assertEquals(0, adapter.charAt(4));
		assertFalse(adapter.hasMore());

		// Adds rows 5 through 24, giving 25 rows, the count at which hasMore switches on.
		for (int i = titles.length; i < 25; i++) {
			cursor.addRow(new Object[] { i, "song " + i, "artist" });
		}
		adapter.changeCursor(cursor);
		assertTrue(adapter.hasMore());
	}
}
