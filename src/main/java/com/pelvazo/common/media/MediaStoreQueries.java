/*
 * Builds and runs queries against the Android MediaStore audio, playlist and video tables through
 * a ContentResolver, plus one update that sets a song's type flags. Many queries assemble a SQL
 * WHERE string piece by piece and then pass it through buildExclusionClause, which appends a NOT
 * IN filter for one of the fixed exclusion arrays. Listing queries for artists, albums and tracks
 * also project an alias column from buildSortColumn and order by it. Because of this, the static
 * ignoredArticles value set through setIgnoredArticles changes the ordering of every later such
 * query. Methods that return a Cursor hand it back open for the caller to close, while the count
 * and lookup helpers close their own cursors.
 */
package com.pelvazo.common.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.Song;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members; the single piece of mutable state is ignoredArticles, which is shared
 * by every caller.
 */
public final class MediaStoreQueries {

	// Excluded (blacklisted) Artists, Albums and Tracks
	private static final String[] excludedArtists = {"www.slotradio.com"};
	/**
	 * Entries in these arrays are compared with NOT IN, not LIKE, so only a row whose whole field
	 * equals an entry is dropped.
	 */
	private static final String[] excludedAlbums  = {"SanDisk"};
	private static final String[] excludedTitles  = {"slotRadio+"};
	
	/**
	 * Expects a semicolon-separated list of words. A null value turns article stripping off. The
	 * change takes effect on the next buildSortColumn call, so queries already run keep their old
	 * ordering.
	 */
	public static void setIgnoredArticles(String ignoredArticles)
   {
      MediaStoreQueries.ignoredArticles = ignoredArticles;
   }


	/**
	 * Read only by buildSortColumn; null means the sort key is the raw column value.
	 */
	private static String ignoredArticles = null;
	
	/**
	 * Returns a projection expression aliased sort_column, which callers order by with COLLATE
	 * NOCASE. With articles "the;a" and column artist it yields trim(replace(replace(upper('
	 * '||artist), ' THE ', ' '), ' A ', ' ')), prefixed by '1' for '<unknown>' and '0' otherwise.
	 * For example, "The Beatles" becomes " THE BEATLES", then " BEATLES", and finally "0BEATLES".
	 * Because replace acts on every occurrence, a middle word is also removed: "Tom and the Cats"
	 * sorts as "0TOM AND CATS".
	 */
	private static String buildSortColumn(String sourceColumn) {
		String sql;
      if (ignoredArticles == null)
      {
         sql = sourceColumn + " as sort_column";
      }
      else
      {
         // String.split drops trailing empty strings, so a value made only of semicolons, such as
         // ";;", gives an empty list and the raw-column branch. An empty string still gives one
         // empty article, whose pattern of two spaces collapses doubled spaces into one.
         List<String> list = Arrays.asList(ignoredArticles.split(";"));
         if (list.size() == 0)
         {
         	sql = sourceColumn + " as sort_column";
         }
         else
         {
         	String replace = "";
         	for (int i = 0; i < list.size(); i++)
         	{
         		// Each article is matched as a word, with a space before and after it, against the
         		// value prefixed with a space and upper-cased. Later articles wrap the previous
         		// expression.
         		if (i == 0)
         			replace = "replace(upper(' '||" + sourceColumn + "), ' " + list.get(i).toUpperCase(Locale.getDefault()) + " ', ' ')";
         		else
         			replace = "replace(" + replace + ", ' " + list.get(i).toUpperCase(Locale.getDefault()) + " ', ' ')";
         	}
         	// The '0'/'1' prefix makes '<unknown>' entries sort after every named one. The
         	// raw-column branches add no prefix, so unknown entries are not pushed last there.
         	sql = "case when [" + sourceColumn + "]='<unknown>' then '1' else '0' end || trim(" + replace + ") as 'sort_column'"; 
         }
      }
      return sql;
	}

	/**
	 * Each space-separated word of the constraint must appear somewhere in the artist name. For
	 * example, "led zep" adds two "artist LIKE ?" clauses bound to "%led%" and "%zep%". Two spaces
	 * in a row produce an empty word and therefore "%%", which matches every name. Results are
	 * ordered by sort_column, ignoring case.
	 */
	public static Cursor queryArtists(Context context, String constraint) {
		final StringBuilder where = new StringBuilder();
      where.append(MediaStore.Audio.Artists.ARTIST + " != ''");
      String[] constraintVector = null;
      if (constraint != null) {
      	String[] searchWords = constraint.split(" ");
      	constraintVector = new String[searchWords.length];
      	for (int i = 0; i < searchWords.length; i++) {
      		constraintVector[i] = "%" + searchWords[i] + "%";
      	}
	      for (int i = 0; i < searchWords.length; i++) {
	      	where.append(" AND ");
	         where.append(MediaStore.Audio.Artists.ARTIST + " LIKE ?");
	      }
      }
      final String[] cols = new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, buildSortColumn(MediaStore.Audio.Artists.ARTIST) };
      
      // The exclusion clause uses inline literals rather than placeholders, so the
      // constraintVector order still lines up with the LIKE clauses.
      String selString = buildExclusionClause(where.toString()
      		, MediaStore.Audio.Artists.ARTIST, excludedArtists);
      
      final ContentResolver cr = context.getContentResolver();
      return cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, cols, selString,
            constraintVector, "sort_column COLLATE NOCASE");
	}

	/**
	 * Unlike queryArtists, the constraint is not split into words. The whole string is turned into
	 * a MediaStore key with keyFor and matched inside ALBUM_KEY, so the match uses the normalised
	 * key and not the displayed album text.
	 */
	public static Cursor queryAlbums(Context context, String constraint) {
		final StringBuilder where = new StringBuilder();
      where.append(MediaStore.Audio.Albums.ALBUM + " != ''");
      String[] constraintVector = null;
      if (constraint != null) {
      	where.append(" AND " + MediaStore.Audio.Albums.ALBUM_KEY + " LIKE ?");
      	constraintVector = new String[] { "%" + MediaStore.Audio.keyFor(constraint) + "%" };
      }
      final String[] cols = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, buildSortColumn(MediaStore.Audio.Albums.ALBUM) };
      final ContentResolver cr = context.getContentResolver();
      
      String selString = buildExclusionClause(where.toString()
      		, MediaStore.Audio.Albums.ALBUM, excludedAlbums);
      
      return cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, selString,
            constraintVector, "sort_column COLLATE NOCASE");
	}
	
	/**
	 * Runs one exact-match query per song on artist, album and title together. The returned array
	 * is parallel to the input. A song with no match keeps 0, the Java default, in its slot, and
	 * when several rows match, the first row's id is used.
	 */
	public static int[] getSongIds(Context context, Song[] songs) {
		final ContentResolver cr = context.getContentResolver();
		String[] cols = new String[] { MediaStore.Audio.Media._ID };
		int[] songIds = new int[songs.length];
		Cursor cursor;
		for(int i=0; i<songs.length; i++) {	
			Song song = songs[i];
			String where = MediaStore.Audio.Media.ARTIST        + "=? AND " +
			               MediaStore.Audio.Media.ALBUM         + "=? AND " +
			               MediaStore.Audio.Media.TITLE         + "=?";
			String[] args = { song.artist, song.album, song.title };
			cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, args, null);
			if(cursor.moveToFirst()) {
				songIds[i] = cursor.getInt(0);
			}
			// Each cursor is closed before the next song is queried, so only one is open at a
			// time.
			cursor.close();
		}
		return songIds;
	}	
	
	/**
	 * Passes -1 as albumId, which disables the album filter in queryAlbumsFiltered.
	 */
	public static Cursor queryAlbumsOfArtist(Context context, int artistId, String constraint) {
		return queryAlbumsFiltered(context, artistId, constraint, -1);
	}
	
   /**
    * Each constraint word is matched against artist and album concatenated with no separator. So
    * "beatles abbey" matches when each word appears in either field, and a word may also span the
    * join: artist "AB" with album "CD" gives "ABCD", which matches "bc". With a positive artistId,
    * the query uses that artist's album URI, sorts by album name and adds
    * NUMBER_OF_SONGS_FOR_ARTIST. Otherwise it reads all albums and sorts by sort_column.
    */
   public static Cursor queryAlbumsFiltered(Context context, int artistId, String constraint, int albumId) {
   	final StringBuilder where = new StringBuilder();
      where.append(MediaStore.Audio.Albums.ALBUM + " != ''");
      String[] constraintVector = null;
      if (constraint != null) {
      	String[] searchWords = constraint.split(" ");
      	constraintVector = new String[searchWords.length];
      	for (int i = 0; i < searchWords.length; i++) {
      		constraintVector[i] = "%" + searchWords[i] + "%";
      	}
	      for (int i = 0; i < searchWords.length; i++) {
	      	where.append(" AND ");
	         where.append(MediaStore.Audio.Media.ARTIST + "||");
	         where.append(MediaStore.Audio.Media.ALBUM + " LIKE ?");
	      }
      }
      // Zero or negative values skip this filter; a positive value is written into the SQL as a
      // number.
      if (albumId > 0) {
      	where.append(" AND ");
      	where.append(MediaStore.Audio.Media._ID + " = " + albumId);
      }

      String selString = buildExclusionClause(where.toString 
        		(), MediaStore.Audio.Albums.ALBUM, excludedAlbums);
      
      final ContentResolver cr = context.getContentResolver();
      
      // The artist branch projects no sort_column, so ignoredArticles does not affect its
      // ordering.
      if (artistId > 0) {
    	  final String[] cols = {
          BaseColumns._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_KEY,
          MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS,
          MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST, MediaStore.Audio.Albums.ALBUM_ART
    	  };    
    	  return cr.query(MediaStore.Audio.Artists.Albums.getContentUri("external", artistId),
              cols, selString,
              constraintVector, MediaStore.Audio.Albums.ALBUM);
      } else {
          final String[] cols = new String[] {
          BaseColumns._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_KEY,
          MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS,
          MediaStore.Audio.Albums.ALBUM_ART, buildSortColumn(MediaStore.Audio.Albums.ALBUM)
      };
    return cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, selString,
            constraintVector, "sort_column COLLATE NOCASE");
      }
   }
   /**
    * Builds one placeholder per id and binds the ids as strings. For example, [4, 9] gives "_id in
    * (?,?)" with args {"4","9"}. An empty array gives "_id in ()". Rows come back sorted by _id,
    * not in the order of the input array.
    */
   public static Cursor queryAlbumArtByIds (Context context, int albumIds[]) {
      final ContentResolver cr = context.getContentResolver();
   	
      //Query
      final String[] cols = {
         BaseColumns._ID, MediaStore.Audio.Albums.ALBUM_ART,
      };
      StringBuilder where = new StringBuilder();
      where.append(BaseColumns._ID + " in (");
      String[] ids = new String[albumIds.length];
      for (int i=0; i < albumIds.length; i++) {
         if (i != 0) {
            where.append(',');
         }
         where.append('?');
         ids[i] = String.valueOf(albumIds[i]);
      }
      where.append(')');
      return cr.query(Albums.EXTERNAL_CONTENT_URI, cols, where.toString(), ids, BaseColumns._ID);
   }
   /**
    * Converts title and artist to MediaStore keys with keyFor and requires TITLE_KEY and
    * ARTIST_KEY to be equal to them, so matching is on the normalised keys. _id is always added
    * first, so column 0 of the result is the song id whichever criteria apply. If neither value
    * yields a key, the selection holds only the exclusion filter and every non-excluded song is
    * returned.
    */
   public static Cursor queryMatchingSongIds(Context context, String title, String artist) {
      final ContentResolver cr = context.getContentResolver();

      // Interrogation Phase
      ArrayList<String> cols = new ArrayList<String>(3);
      ArrayList<String> pars = new ArrayList<String>(2);
      StringBuilder where = new StringBuilder();
      cols.add(MediaStore.Audio.Media._ID);
      if (StringUtils.isNotEmpty(title)) {
         title = MediaStore.Audio.keyFor(title);
         // The second check skips a title whose key comes out empty, so it adds neither a
         // placeholder nor a clause.
         if (StringUtils.isNotEmpty(title)) {
            cols.add(MediaStore.Audio.Media.TITLE);
            pars.add(title);
            where.append(MediaStore.Audio.Media.TITLE_KEY);
            where.append("=?");
         }
      }
      if (StringUtils.isNotEmpty(artist)) {
         artist = MediaStore.Audio.keyFor(artist);
         if (StringUtils.isNotEmpty(artist)) {
         	// AND is needed only when the title clause was written first; pars doubles as the
         	// record of that.
         	if (!pars.isEmpty()) {
         		where.append(" AND ");
         	}
            cols.add(MediaStore.Audio.Media.ARTIST);
            pars.add(artist);
            where.append(MediaStore.Audio.Media.ARTIST_KEY);
            where.append("=?");
         }
      }

      // Query Phase
      String[] colsv = new String[cols.size()];
      cols.toArray(colsv);
      String[] parsv = new String[pars.size()];
      pars.toArray(parsv);

      // For a title-only search this gives "title_key=? AND (title NOT IN('slotRadio+'))", with
      // one bound argument.
      String selString = buildExclusionClause(where.toString()
      		, MediaStore.Audio.Media.TITLE, excludedTitles);

      return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, colsv, selString,
            parsv, MediaStore.Audio.Media.TITLE_KEY);
   }
   /**
    * Returns -1 when the title is empty or nothing matches. Otherwise it returns the id from the
    * first row in TITLE_KEY order. An empty artist leaves the match to the title alone.
    */
   public static int findSongId(Context context, String title, String artist) {
      int id = -1;
      if (!TextUtils.isEmpty(title)) {
         Cursor cursor = null;
         try {
            cursor = queryMatchingSongIds(context, title, artist);
            if (cursor != null && cursor.moveToFirst()) {
               // TODO take duration into account, warning it's in milliseconds not seconds
               id = cursor.getInt(0);
            }
         } finally {
            if (cursor != null) {
               cursor.close();
            }
         }
      }
      return id;
   }
   /**
    * Includes the album name in the constraint match by passing withAlbum as true.
    */
   public static Cursor queryTracks(Context context,
         int albumId, int artistId, int playlistId, String constraint) {
      return queryTracksFiltered(context, albumId, artistId, playlistId, constraint, true);
   }
   /**
    * Each constraint word must appear in ARTIST||ALBUM||TITLE, or in ARTIST||TITLE when withAlbum
    * is false. There are two paths. A positive playlistId reads that playlist's members in play
    * order and ignores albumId, artistId, is_music and sortOrder. Otherwise the media table is
    * filtered by album and artist, and sorted by track number when albumId is positive or by
    * sort_column when it is not.
    */
   public static Cursor queryTracksFiltered(Context context, int albumId, int artistId, int playlistId, String constraint, boolean withAlbum) {
      final String sortOrder = albumId > 0 ? "track" : "sort_column COLLATE NOCASE";
      final StringBuilder where = new StringBuilder();
      where.append(MediaStore.Audio.Media.TITLE + " != ''");
      String[] constraintVector = null;
      if (StringUtils.isNotEmpty(constraint)) {
      	String[] searchWords = constraint.split(" ");
      	constraintVector = new String[searchWords.length];
      	Collator.getInstance().setStrength(Collator.PRIMARY);
      	for (int i = 0; i < searchWords.length; i++) {
      		constraintVector[i] = "%" + searchWords[i] + "%";
      	}
	      for (int i = 0; i < searchWords.length; i++) {
	      	where.append(" AND ");
	         where.append(MediaStore.Audio.Media.ARTIST + "||");
	         if (withAlbum) {
	            where.append(MediaStore.Audio.Media.ALBUM + "||");
	         }
	         where.append(MediaStore.Audio.Media.TITLE + " LIKE ?");
	      }
      }
     
      ContentResolver cr = context.getContentResolver();
      String selection;
      Cursor cur;
      // The member URI exposes both ids. AUDIO_ID is aliased as _id so cursor consumers see the
      // song id, and the map row's own id is kept separately as row_id.
      if (playlistId > 0) {
      	String[] cols = new String[] {
	      	MediaStore.Audio.Playlists.Members.AUDIO_ID + " as _id", MediaStore.Audio.Media.TITLE,
	      	MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
	      	MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION,
	      	MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK, 
	      	MediaStore.Audio.Playlists.Members.PLAY_ORDER, 
	      	"audio_playlists_map._id as row_id",
	      	buildSortColumn(MediaStore.Audio.Media.TITLE)
      	};
      	
      	selection = buildExclusionClause(where.toString()
      			, MediaStore.Audio.Media.TITLE, excludedTitles);
      	
      	cur = cr.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), cols, selection, constraintVector, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
      } else {
         final String cols[] = new String[] {
	      	MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
	      	MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
	      	MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
	      	MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
	      	buildSortColumn(MediaStore.Audio.Media.TITLE)
         };
	         // These numeric filters are appended after the LIKE clauses and bind nothing, so the
	         // placeholder order is unchanged.
	         if (albumId > 0) { // track sort only relevant in album view
	            where.append(" AND ");
	            where.append(MediaStore.Audio.Media.ALBUM_ID + "=" + albumId);
	         }
         	if (artistId > 0) {
	            where.append(" AND ");
	            where.append(MediaStore.Audio.Media.ARTIST_ID + "=" + artistId);
	         }
	         
	         // The is_music restriction is applied only to this non-playlist branch.
	         selection = where.append(" AND is_music=1").toString();
	         selection = buildExclusionClause(selection
	         		, MediaStore.Audio.Media.TITLE, excludedTitles);
	         
   	      cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, constraintVector, sortOrder);
      }
      return cur;
   }

	/**
	 * Issues a count(*) projection, which returns a single row. The method returns 0 when the
	 * cursor is null or empty or when the query throws any exception, and the cursor is closed in
	 * every case.
	 */
	public static long countPlaylistMembers(Context context, int playlistId) {
		Cursor c = null;
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Audio.Media.TITLE + " != ''");
		
		long count;
		ContentResolver cr = context.getContentResolver();
		String[] cols = {"count(*)"};
		try
		{
			String selection = buildExclusionClause(where.toString()
	         		, MediaStore.Audio.Media.TITLE, excludedTitles);
			
			c = cr.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), cols, selection, null, null);
			
			if (c != null && c.moveToFirst()) count = c.getLong(0);
			else count = 0;
			
		} catch (Exception e) {
			count = 0;
		} finally {
			if (c !=null) c.close();
		}
		return count;
	}
	
	
   /**
    * Works like queryTracksFiltered, but each word is converted with keyFor and matched against
    * ARTIST_KEY||ALBUM_KEY||TITLE_KEY, and the projection is only the id and sort_column. It
    * always includes the album in the match. The playlist branch likewise ignores albumId,
    * artistId and is_music.
    */
   public static Cursor queryTracksByKey (Context context, int albumId, int artistId
         , int playlistId, String constraint) {
	   final String sortOrder = albumId > 0 ? "track" : "sort_column COLLATE NOCASE";
	   final StringBuilder where = new StringBuilder();
	   where.append(MediaStore.Audio.Media.TITLE + " != ''");
	   String[] constraintVector = null;
	   if (constraint != null) {
	   	String[] searchWords = constraint.split(" ");
	   	constraintVector = new String[searchWords.length];
	   	Collator.getInstance().setStrength(Collator.PRIMARY);
	   	for (int i = 0; i < searchWords.length; i++) {
	   		constraintVector[i] = "%" + MediaStore.Audio.keyFor(searchWords[i]) + "%";
	   	}
	      for (int i = 0; i < searchWords.length; i++) {
	      	where.append(" AND ");
	         where.append(MediaStore.Audio.Media.ARTIST_KEY + "||");
	         where.append(MediaStore.Audio.Media.ALBUM_KEY + "||");
	         where.append(MediaStore.Audio.Media.TITLE_KEY + " LIKE ?");
	      }
	   }
	  
	   ContentResolver cr = context.getContentResolver();
	   String selection;
	   Cursor cur;
	   if (playlistId > 0) {
	   	String[] cols = new String[] {
		    	MediaStore.Audio.Playlists.Members.AUDIO_ID + " as _id"
		    , buildSortColumn(MediaStore.Audio.Media.TITLE)
	   	};
	   	
	   	selection = buildExclusionClause(where.toString()
	      		, MediaStore.Audio.Media.TITLE, excludedTitles);
	   	
	   	cur = cr.query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), cols, selection
	   			, constraintVector, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
	   } else {
	      final String[] cols = new String[] {
	      	MediaStore.Audio.Media._ID
	      	, buildSortColumn(MediaStore.Audio.Media.TITLE)
	      };
		      if (albumId > 0) { // track sort only relevant in album view
		         where.append(" AND ");
		         where.append(MediaStore.Audio.Media.ALBUM_ID + "=" + albumId);
		      }
	      	if (artistId > 0) {
		         where.append(" AND ");
		         where.append(MediaStore.Audio.Media.ARTIST_ID + "=" + artistId);
		      }
		      
		      selection = where.append(" AND is_music=1").toString();
		      selection = buildExclusionClause(selection
		         		, MediaStore.Audio.Media.TITLE, excludedTitles);
		         
	   	cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, constraintVector, sortOrder);
	   }
	   return cur;
	}
	
	/**
	 * The LIMIT is carried inside the sort-order string, so the provider returns at most one row
	 * in random order. The method returns -1 when no song has a non-empty title and artist.
	 */
	public static int pickRandomSongId(Context context) {
		ContentResolver cr = context.getContentResolver();
		String[] cols = new String[] { MediaStore.Audio.Media._ID };
		String where = MediaStore.Audio.Media.TITLE + " != '' AND "
		             + MediaStore.Audio.Media.ARTIST + " != '' AND is_music=1";
		
		String selection = buildExclusionClause(where
	        		, MediaStore.Audio.Media.TITLE, excludedTitles);
			
		final String orderBy = "random() LIMIT 1";
	   Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, null, orderBy);
		int id;
	   if (cursor != null && cursor.moveToFirst()) {
		   id = cursor.getInt(0);
		} else {
		   id = -1;
		}
		if (cursor != null) {
		   cursor.close();
		}
		return id;
	}
	
	/**
	 * Uses raw column names; the id is written into the selection as a number, not bound.
	 */
	public static Cursor querySongById(Context context, int songId) {		
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Media._ID + "=" + songId;
		String[] cols = new String[] {
			"_id", "title", "title_key", "_data", "album", "album_id", "track", "artist", "artist_id",
			"duration", "year", "is_alarm", "is_music", "is_notification", "is_podcast", "is_ringtone"
		};
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		return cursor;
	}
	
	/**
	 * Reads songIds from offset to offset+count-1. For example, offset 2 and count 3 take indexes
	 * 2, 3 and 4 to give "_id IN (a,b,c)". The range must lie within the array. No sort order is
	 * passed, so row order need not follow the array. A count of 0 gives "_id IN ()".
	 */
	public static Cursor querySongsByIds(Context context, int[] songIds, int offset, int count) {
		final ContentResolver cr = context.getContentResolver();
		String[] cols = new String[] {
			"_id", "title", "title_key", "_data", "album", "album_id", "track", "artist", "artist_id",
			"duration", "year", "is_alarm", "is_music", "is_notification", "is_podcast", "is_ringtone"
		};
		StringBuilder selectedSongs = new StringBuilder();

		for (int i = offset; i < (offset + count); i++)
		{
			if (selectedSongs.length() > 0) selectedSongs.append(',');
			selectedSongs.append(songIds[i]);
		}
		String where = MediaStore.Audio.Media._ID + " IN (" + selectedSongs.toString() + ")";
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		
		return cursor;

	}
	
	/**
	 * Looks the name up in the media table, taking it from the first song with that artist id. It
	 * returns null when no song has that artist id.
	 */
	public static String getArtistNameById(Context context, int artistId)
	{
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Media.ARTIST_ID + "=" + artistId;
		String[] cols = new String[] {MediaStore.Audio.Media.ARTIST};
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		String artistName = null;
		if (cursor != null && cursor.moveToFirst())
		{
			artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
		}
		if (cursor != null) {
			cursor.close();
		}
		return artistName;
	}
	
	/**
	 * Only the exact string "<unknown>" is swapped for the resource text; any other value,
	 * including null, is returned unchanged.
	 */
	public static String localizeUnknown(Context context, String s, int stringId) {
		return "<unknown>".equals(s) ? context.getString(stringId) : s;
	}

	/**
	 * Each space-separated word must appear in the playlist name, and results are sorted by name.
	 * No exclusion filter applies here.
	 */
	public static Cursor queryPlaylists(Context context, String constraint) {
		String where = MediaStore.Audio.Playlists.NAME + " != ''";
		String[] cols = new String[] {
			MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME
		};
		String[] constraintVector = null;
		
		if (constraint != null) {		
			String[] searchWords = constraint.split(" ");
			constraintVector = new String[searchWords.length];
			Collator.getInstance().setStrength(Collator.PRIMARY);
			for (int i = 0; i < searchWords.length; i++) {
				constraintVector[i] = "%" + searchWords[i] + "%";
			}
			for (int i = 0; i < searchWords.length; i++) {
				where += " AND " + MediaStore.Audio.Playlists.NAME + " LIKE ?";
			}
		}
      final ContentResolver cr = context.getContentResolver();
      return cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, where, constraintVector,
            MediaStore.Audio.Playlists.NAME);
	}
	
	/**
	 * Returns null when no playlist has the id. Errors from closing the cursor are ignored so that
	 * a found name is still returned.
	 */
	public static String getPlaylistName(Context context, int playlistId) {
		final ContentResolver cr = context.getContentResolver();
		String where = "" + MediaStore.Audio.Playlists._ID + "=" + playlistId;
		String[] cols = new String[] { MediaStore.Audio.Playlists._ID,
		                               MediaStore.Audio.Playlists.NAME };
		String name = null;
		Cursor cursor = cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols,
		                         where, null, MediaStore.Audio.Playlists.NAME);
		if(cursor != null) {
			try {
				if(cursor.moveToFirst()) {
					name = cursor.getString(cursor.getColumnIndexOrThrow(
					         MediaStore.Audio.Playlists.NAME));
				}
			} finally {
				try { cursor.close(); } catch(Exception e) { }
			}
		}
		return name;
	}
	
	/**
	 * Delegates to queryRecentTracks, so search results are limited to recently added songs.
	 */
	public static Cursor queryTracksBySearch(Context context, String constraint) {
		return queryRecentTracks(context, constraint);
	}
	
	/**
	 * Matches constraint words as keyFor keys against ARTIST_KEY||ALBUM_KEY||TITLE_KEY, the same
	 * way as queryTracksByKey. It keeps only songs added within the cutoff and returns the newest
	 * first.
	 */
	public static Cursor queryRecentTracks(Context context, String constraint) {
		String[] cols = new String[] {
      	MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
      	MediaStore.Audio.Media.TITLE_KEY, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
      	MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK,
      	MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID,
      	MediaStore.Audio.Media.DURATION,
      };
		StringBuilder where = new StringBuilder();
		where.append(MediaStore.Audio.Media.TITLE + " != ''");
		String[] constraintVector = null;
      if (constraint != null) {
      	String[] searchWords = constraint.split(" ");
      	constraintVector = new String[searchWords.length];
      	Collator.getInstance().setStrength(Collator.PRIMARY);
      	for (int i = 0; i < searchWords.length; i++) {
      		constraintVector[i] = "%" + MediaStore.Audio.keyFor(searchWords[i]) + "%";
      	}
	      for (int i = 0; i < searchWords.length; i++) {
	      	where.append(" AND ");
	         where.append(MediaStore.Audio.Media.ARTIST_KEY + "||");
	         where.append(MediaStore.Audio.Media.ALBUM_KEY + "||");
	         where.append(MediaStore.Audio.Media.TITLE_KEY + " LIKE ?");
	      }
      }
		// date_added is in seconds, so the current milliseconds are divided by 1000 before
		// subtracting 60*60*24*14 = 1,209,600 seconds, which is fourteen days.
		long time = System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 14;
      where.append(" AND date_added>").append(time);

      
		ContentResolver cr = context.getContentResolver();
		String selection = buildExclusionClause(where.toString(), MediaStore.Audio.Media.TITLE, excludedTitles);
		
      Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection,
                               constraintVector, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
		return cursor;
	}
	
   /**
    * Counts videos with a non-empty title, with no exclusion filter. It returns 0 on a null or
    * empty cursor or on any exception.
    */
   public static long countVideos(Context context) {
      Cursor c = null;
      StringBuilder where = new StringBuilder();
      where.append(MediaStore.Video.Media.TITLE + " != ''");
      
      long count;
      ContentResolver cr = context.getContentResolver();
      String[] cols = {"count(*)"};
      try
      {
         c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, where.toString(), null, null);
         
         if (c != null && c.moveToFirst()) count = c.getLong(0);
         else count = 0;
         
      } catch (Exception e) {
         count = 0;
      } finally {
         if (c !=null) c.close();
      }
      return count;
   }
   
	/**
	 * The caller gets a one-row cursor whose column 0 holds the count of non-excluded music rows,
	 * and must close it.
	 */
	public static Cursor queryMusicCount(Context context) {
		ContentResolver cr = context.getContentResolver();
		String[] cols = {"count(*)"};
		String where = MediaStore.Audio.Media.IS_MUSIC + "=1";
		String selection = buildExclusionClause(where, MediaStore.Audio.Media.TITLE, excludedTitles);
		return cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, null, null);
	}
	
	
	// ******************************************************
	// Applies exclusion list to a WHERE clause
	//
	private static String buildExclusionClause(String where, String field, String[] excludedItems) {
		// Appends "(field NOT IN('x', 'y'))" to where, with the values quoted inline rather than
		// bound. For example, "title != ''" with ["slotRadio+"] becomes "title != '' AND (title
		// NOT IN('slotRadio+'))". An empty where gets the clause without a leading AND, and an
		// empty array returns where unchanged.
		String output = "";
		
		if (excludedItems.length > 0) {

			output += (StringUtils.isNotEmpty(where)) ? " AND " : "";
			
			output += "(" + field + " NOT IN(";
			for (int i=0; i<excludedItems.length; i++) {
				output += (i==0) ? "" : ", ";
				output += "'" + excludedItems[i] + "'";
			}	
			output += "))";
		}
		
		// When where is empty, only the exclusion part is returned, which is an empty string if
		// there were no items.
		return (StringUtils.isNotEmpty(where)) ? where + output : output;
	}
	
	
	/**
	 * The caller reads the id and name from the first row, if any, and closes the cursor.
	 */
	public static Cursor queryArtistById(Context context, int artistId) {
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Artists._ID + "=" + artistId;
		String[] cols = new String[] { MediaStore.Audio.Artists._ID, 
				MediaStore.Audio.Artists.ARTIST};
		Cursor cursor = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, cols, where, null, null);
		return cursor;
	}	
	
	/**
	 * Returns the id and the _data file path of every song by the artist, with no music or
	 * exclusion filter.
	 */
	public static Cursor queryArtistSongPaths(Context context, int artistId) {
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Media.ARTIST_ID + "=" + artistId;
		String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		return cursor;
	}	
	
	/**
	 * Same as queryArtistSongPaths, but selecting by album id.
	 */
	public static Cursor queryAlbumSongPaths(Context context, int albumId) {
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId;
		String[] cols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
		return cursor;
	}	
	
	/**
	 * Writes each flag as "1" or "0" on the single-song URI and returns the number of rows
	 * updated. It returns 0 if the provider throws UnsupportedOperationException; other exceptions
	 * reach the caller.
	 */
	public static int updateSongFlags(Context context, int songId
			, boolean flagAlarm, boolean flagMusic, boolean flagNotification
			, boolean flagPodcast, boolean flagRingtone) {
		ContentResolver cr = context.getContentResolver();
		Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
		int updated = 0;
		
		try {
			ContentValues values = new ContentValues();
			values.put("is_alarm", 		flagAlarm 		? "1" : "0");
			values.put("is_music", 		flagMusic 		? "1" : "0");
			values.put("is_notification", flagNotification 	? "1" : "0");
			values.put("is_podcast", 	flagPodcast 	? "1" : "0");
			values.put("is_ringtone", 	flagRingtone 	? "1" : "0");

			updated = cr.update(songUri, values, null, null);
		} catch (UnsupportedOperationException e) {}
		
		return updated;
	}
	
	/**
	 * Besides name and artist, it projects FIRST_YEAR. getAlbumName and getAlbumArtist both read
	 * from this cursor.
	 */
	public static Cursor queryAlbumById(Context context, int albumId) {
		final ContentResolver cr = context.getContentResolver();
		String where = MediaStore.Audio.Albums._ID + "=" + albumId;
		String[] cols = new String[] { MediaStore.Audio.Albums._ID, 
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.FIRST_YEAR };
		Cursor cursor = cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, where, null, null);
		return cursor;
	}
	
	/**
	 * Returns null when the album id is not found; close failures are ignored.
	 */
	public static String getAlbumName(Context context, int albumId) {
		String albumName = null;
		Cursor cursor = queryAlbumById(context, albumId); 
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					albumName = cursor.getString(cursor.getColumnIndexOrThrow(
							MediaStore.Audio.Albums.ALBUM));
				}
			} finally {
				try { cursor.close(); } catch(Exception e) { }
			}
		}
		return albumName;
	}
	
	/**
	 * Same lookup as getAlbumName, reading the ARTIST column instead.
	 */
	public static String getAlbumArtist(Context context, int albumId) {
		String artistName = null;
		Cursor cursor = queryAlbumById(context, albumId); 
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					artistName = cursor.getString(cursor.getColumnIndexOrThrow(
							MediaStore.Audio.Albums.ARTIST));
				}
			} finally {
				try { cursor.close(); } catch(Exception e) { }
			}
		}
		return artistName;
	}
	
   /**
    * Requires an exact match on the _data path. String.valueOf turns a null path into the text
    * "null", which is then bound as the argument.
    */
   public static Cursor querySongByPath(Context context, String strPath) {
	   final ContentResolver cr = context.getContentResolver();
	   String where = MediaStore.Audio.Media.DATA + "=?";
	   String[] cols = new String[] { MediaStore.Audio.Media._ID
			      , MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM
	   			, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST };
	   Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI , cols, where,
	   		new String[] { String.valueOf(strPath) }, null);
	   
	   return cursor;
   }
   
   /**
    * Returns 0 for a null context or a null cursor. Otherwise it returns the number of non-empty,
    * non-excluded artists by counting cursor rows.
    */
   public static int countArtists(Context context) {
      int count = 0;
      if (context == null) return 0;
      
      final String[] cols = new String[] { MediaStore.Audio.Artists._ID };

      String where = buildExclusionClause(MediaStore.Audio.Artists.ARTIST + " != ''"
         		, MediaStore.Audio.Artists.ARTIST, excludedArtists);
      
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
            , cols, where, null, null);
		if (cursor == null) {
			count = 0;
		} else {
		   count = cursor.getCount();
		   cursor.close();
		}
      return count;
   }
   
   /**
    * Counts rows the same way as countArtists, applying the album exclusions to non-empty album
    * names.
    */
   public static int countAlbums(Context context) {
      int count = 0;
      if (context == null) return 0;
      
      final String[] cols = new String[] { MediaStore.Audio.Albums._ID };

      String where = MediaStore.Audio.Albums.ALBUM + " != ''";
      String selection = buildExclusionClause(where
            		, MediaStore.Audio.Albums.ALBUM, excludedAlbums);
      
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
            , cols, selection, null, null);
		if (cursor == null) {
			count = 0;
		} else {
		   count = cursor.getCount();
		   cursor.close();
		}
      return count;
   }
   
   /**
    * The filtering mirrors queryTracksFiltered without a constraint. Playlist counts ignore
    * albumId, artistId and is_music, while library counts add the album, artist and is_music
    * filters. Both apply the title exclusions.
    */
   public static int countSongs(Context context,
         int albumId, int artistId, int playlistId) {
      int count = 0;
      if (context == null) return 0;
      
      StringBuilder where = new StringBuilder();
      where.append(MediaStore.Audio.Media.TITLE + " != ''");
      String[] cols;
      if (playlistId > 0) {
         cols = new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID };
      } else {
         cols = new String[] { MediaStore.Audio.Media._ID };
         if (albumId > 0) {
            where.append(" AND ");
            where.append(MediaStore.Audio.Media.ALBUM_ID + "=" + albumId);
         }
         if (artistId > 0) {
            where.append(" AND ");
            where.append(MediaStore.Audio.Media.ARTIST_ID + "=" + artistId);
         }
         
         where.append(" AND is_music=1");
      }
      
      String selection = buildExclusionClause(where.toString()
    		, MediaStore.Audio.Media.TITLE, excludedTitles);
      
		ContentResolver cr = context.getContentResolver();
		final Cursor cur = cr.query(playlistId > 0 ? MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
             : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, selection, null, null);
		if (cur == null) {
			count = 0;
		} else {
		   count = cur.getCount();
		   cur.close();
		}
      return count;
   }

   /**
    * Counts playlists with a non-empty name, with no exclusion filter; a null cursor gives 0.
    */
   public static int countPlaylists(Context context) {
      int count = 0;

      String where = MediaStore.Audio.Playlists.NAME + " != ''";
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
            , new String[] { MediaStore.Audio.Playlists._ID}, where, null, null);
		if (cursor == null) {
			count = 0;
		} else {
		   count = cursor.getCount();
		   cursor.close();
      }
      
      return count;
   }
   
   
   /**
    * Queries the single-album URI built from the id. It returns null when the album is missing,
    * the column is empty, or any exception occurs, and the cursor is always closed.
    */
   public static String getAlbumArtPath(Context context, int albumId) {
      String albumArt = null;

      Uri albumUri = ContentUris.withAppendedId(Albums.EXTERNAL_CONTENT_URI, albumId);

      Cursor cursor = null;
      try {
         cursor = context.getContentResolver().query(albumUri, new String[] {
               MediaStore.Audio.Albums.ALBUM_ART
            }, null, null, null);

         if (cursor != null && cursor.moveToNext()) {
            albumArt = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
         }
      } catch (Exception e) {
      } finally {
         try { if (cursor != null) cursor.close(); } catch (Exception e) {}
      }

      return albumArt;
   }
   
   
   /**
    * True when at least one named playlist exists or a song was added in the last fourteen days,
    * and AndroidUtils reports external storage as available. A library with only older songs and
    * no playlists therefore gives false.
    */
   public static boolean hasMusic (Context context) {
	      Cursor cur = MediaStoreQueries.queryRecentTracks(context, null);
	      
	      boolean hasMusic = (MediaStoreQueries.countPlaylists(context) != 0)
	            || cur != null && cur.getCount() > 0;
	      if (cur != null) {
	         cur.close();
	      }

	      return hasMusic && AndroidUtils.isExternalStorageAvailable(false);
	   }
}
