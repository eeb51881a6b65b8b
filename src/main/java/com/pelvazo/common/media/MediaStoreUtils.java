/*
 * Static helpers that read and change the Android MediaStore audio tables on the external volume
 * through the Context's ContentResolver. The playlist helpers create, rename, delete and look up
 * playlists and add or remove members; lists of ids become SQL IN clauses through toInClause.
 * deleteSongs removes media rows and then the files on disk, and setAsRingtone flags a track and
 * points the system ringtone at it. getSongsFromIntent turns a file or content Intent into Song
 * objects through getSongIdByPath, buildSong and MediaStoreQueries. BitmapInfo is a small
 * Parcelable pair of a label and a count.
 */
package com.pelvazo.common.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.UriPaths;
import com.pelvazo.common.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaStoreUtils {
	
	/**
	 * Appends tracks after the playlist's current members. It counts the existing members first
	 * and numbers the new PLAY_ORDER values from that count: a playlist with 3 members given ids
	 * {10, 20} gets play orders 3 and 4. A null array does nothing, and all rows go in through one
	 * bulkInsert.
	 */
	public static void addToPlaylist(Context c, int[] audio_ids, long playlist_id) {
		
		
		if (audio_ids != null) {
			final int size = audio_ids.length;
	        final ContentValues[] contentValuesList = new ContentValues[size];
	        final ContentResolver resolver = c.getContentResolver();
	        
	        final String[] cols = new String[] {
	                "count(*)"
	        };
			 final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist_id);
			
			
			 // The count(*) projection yields one row with one column, which is read at index 0.
			 Cursor cur = resolver.query(uri, cols, null, null, null);
			 
			 cur.moveToFirst();
			 int base = cur.getInt(0);
			 cur.close();
			 
				
	        for (int i = 0; i < size; i++) {
	            contentValuesList[i] = new ContentValues();
	            contentValuesList[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
	            contentValuesList[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audio_ids[i]);
	        }
	        
	        resolver.bulkInsert(uri, contentValuesList);
			
		}
	}
	
	/**
	 * Matches on AUDIO_ID, so every entry of a listed track in this playlist is removed, repeats
	 * included. Returns the number of rows deleted, or 0 for a null array.
	 */
	public static int removeFromPlaylist(Context c, int[] audio_ids, long playlist_id) {
		if (audio_ids == null) {
			return 0;
		}

		final ContentResolver resolver = c.getContentResolver();
		final String where = MediaStore.Audio.Playlists.Members.AUDIO_ID	+ toInClause(audio_ids);
		final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist_id);
		
		return resolver.delete(uri, where, null);
	}

    /**
     * Matches the member rows' own _ID, so one entry of a repeated track can be removed while its
     * other entries stay. Returns the number of rows deleted.
     */
    public static int removeFromPlaylistById(Context c, 
            int[] ids, 
            long playlist_id) 
    {
        final ContentResolver resolver = c.getContentResolver();
        final String where = MediaStore.Audio.Playlists.Members._ID + toInClause(ids);
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist_id);
        
        return resolver.delete(uri, where, null);
    
    }
	
	/**
	 * Addresses the playlist by its id appended to the playlists URI and returns the number of
	 * rows deleted.
	 */
	public static int deletePlaylist(Context c, long playlist_id) {
		 
		final Uri uri = ContentUris.withAppendedId(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,playlist_id);

		final ContentResolver resolver = c.getContentResolver();

		return resolver.delete(uri, null, null);
	}
	
	
	/**
	 * Builds one "_id IN (...)" filter and uses it both to fetch the DATA paths and to delete the
	 * rows, then deletes each file on disk. A SecurityException on one file is caught and the loop
	 * moves on; the boolean result of File.delete is not checked.
	 */
	public static void deleteSongs(Context c, int[] song_ids) {
		
		final String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID }; 
		final StringBuilder where = new StringBuilder();
		
		where.append(MediaStore.Audio.Media._ID).append(" ").append(toInClause(song_ids));
		Cursor cursor = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where.toString(), null, null);
	    if (cursor != null) {
	        c.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
	 
	        cursor.moveToFirst();
	        // Both the try and the catch call moveToNext, so the loop advances whatever happens to
	        // the file.
	        while (!cursor.isAfterLast()) {
	            String audio_path = cursor.getString(1);
	            final File audio_file = new File(audio_path);

	            try {
	                audio_file.delete();
	                cursor.moveToNext();
	            } catch (SecurityException e) {
	                cursor.moveToNext();
	            }
	        }
	        cursor.close();
	    }
        Uri root_uri = Uri.parse("content://media");
        c.getContentResolver().notifyChange(root_uri, null);

	}
	
	
	/**
	 * Create a in clause String using the inputed ids
	 * @param ids to be placed in the in clause
	 * @return String to be used in a where clause
	 */
	private static String toInClause(int[] ids) {
		final StringBuilder where = new StringBuilder();
		where.append(" IN (");
		// A comma goes only between items, so {4, 7, 9} gives " IN (4,7,9)". The leading space
		// lets callers append the clause directly after a column name.
		for (int i=0; i<ids.length; i++) {
			where.append(ids[i]);
			if (i < ids.length - 1) {
				where.append(",");
			}
		}
		where.append(")");
		return where.toString();
	}
	
	/**
	 * Returns the new playlist id, parsed from the last path segment of the URI that insert
	 * returns. An empty or null name, or a non-numeric segment, gives 0.
	 */
	public static int createPlaylist(Context c, String name) {
	    int result = 0;
		if (StringUtils.isNotEmpty(name)) {
		    final ContentResolver resolver = c.getContentResolver();
		    final ContentValues values = new ContentValues(1);
		    values.put(MediaStore.Audio.Playlists.NAME, name);
		    
		    final Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            try {
                result = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                result = 0;
            }
		}
		return result;
	}

   /**
    * Sets NAME on the row whose _ID matches, with the id bound as a query argument. Returns the
    * given playlist_id whether or not a row changed; an empty name skips the update.
    */
   public static int renamePlaylist(Context c, 
           String name, 
           int playlist_id) 
   {
       if (StringUtils.isNotEmpty(name)) {
           final ContentResolver resolver = c.getContentResolver();
           final ContentValues values = new ContentValues(1);
           values.put(MediaStore.Audio.Playlists.NAME, name);
           
           try {
               resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
                       values,
                       MediaStore.Audio.Playlists._ID + " = ?",
                       new String[] { String.valueOf(playlist_id) } 
               );
           } catch (NumberFormatException e) {
           }
       }
       return playlist_id;
   }
	
	
	/**
	 * Scans every existing playlist name for each place where base is followed by whitespace and
	 * digits, and appends the highest number plus one. Because find is used, matches inside longer
	 * names count too: base "Mix" with "Mix 2" and "Old Mix 5" gives "Mix 6", and with no match
	 * the result is "Mix 1".
	 */
	public static String nextPlaylistName(Context c, String base) {
        
	    final String[] cols = new String[] {
                MediaStore.Audio.Playlists.NAME
        };
        
        
	    final ContentResolver resolver = c.getContentResolver();

	    int nextSuffix = 0;
	    
	    Cursor cursor = null;
	    try {
            cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, null, null, null);
            // The base name is matched literally, only the numeric suffix is a pattern
            Pattern p = Pattern.compile(Pattern.quote(String.valueOf(base)) + "\\s+(\\d*)");
            while (cursor.moveToNext()) {
                final String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
                
                final Matcher matcher = p.matcher(name);
                while (matcher.find()) {
                    final String suffix_s = matcher.group(1);
                    // \d* can match zero digits, as in "Mix " with a trailing space. parseInt then
                    // throws on the empty string, and the suffix counts as 0.
                    int suffix= 0;
                    try {
                        suffix = Integer.parseInt(suffix_s);
                    } catch (Exception e) {
                        suffix = 0;
                    }
                            
                    if (suffix > nextSuffix) {
                        nextSuffix = suffix;
                    }
                }
            }    	    
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	    return base +" " + (nextSuffix + 1);
	    
	}


	/**
	 * Returns the id of the first playlist whose name equals playlist_name exactly. Returns null
	 * when there is no such row or the cursor is null.
	 */
	public static Integer getPlaylistId(Context c, String playlist_name) {
		String[] cols = new String[] {
	            MediaStore.Audio.Playlists._ID
	    };
		
		Integer result = null;
		final Cursor cursor = c.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				cols,
				MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { playlist_name },
				null);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					result = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
					return result;
				}
			}
			finally {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Returns the int in the first column of the first row from MediaStoreQueries.queryMusicCount,
	 * or 0 when the cursor is null or empty.
	 */
	public static int countPlaylists(Context ctx) {
		
		Cursor cursor = MediaStoreQueries.queryMusicCount(ctx);
		
		int result = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) { cursor.close(); }
			}
		}
		return result;
	}
	
	
   /**
    * Marks the track as both ringtone and alarm. Then, if exactly one row has this id, stores its
    * URI as the system ringtone and returns its title. Returns null if the provider rejects the
    * update with UnsupportedOperationException or if the row is not found.
    */
   public static String setAsRingtone(final Context c, final long id) {
       final ContentResolver resolver = c.getContentResolver();
       // Set the flag in the database to mark this as a ringtone
       final Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
       String result = null;
       try {
           final ContentValues values = new ContentValues(2);
           values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
           values.put(MediaStore.Audio.Media.IS_ALARM, "1");
           resolver.update(ringtoneUri, values, null, null);
       } catch (final UnsupportedOperationException ex) {
           return result;
       }
       
       final String[] cols = new String[] {
               MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE
       };

       final String where = MediaStore.Audio.Media._ID + "=" + id;
       final Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null, null);
       try {
           if (cursor != null && cursor.getCount() == 1) {
               // Set the system setting to make this the current ringtone
               cursor.moveToFirst();
               Settings.System.putString(resolver, Settings.System.RINGTONE, ringtoneUri.toString());
               // Index 2 of the projection is TITLE.
               result = cursor.getString(2);
           }
       } finally {
           if (cursor != null) {
               cursor.close();
           }
       }
       return result;
   }
   
   
   /**
    * Returns the name of the playlist with this id, or null when there is no such row or the
    * cursor is null.
    */
   public static String getPlaylistName(Context c, int playlist_id) {

	        String[] cols = new String[] {
	                MediaStore.Audio.Playlists.NAME
	        };
	        
	        String filter = MediaStore.Audio.Playlists._ID + " = ?";        
	        Cursor cursor = c.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
	                cols,
	                filter,
	                new String[] { String.valueOf(playlist_id) },
	                null);
	        String result = null;
	        if (cursor != null) {
	            try {
	                cursor.moveToFirst();
	                if (!cursor.isAfterLast()) {
	                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
	                    return result;
	                }
	            }
	            finally {
	                cursor.close();
	            }
	        }
	        return result;
	}

   /**
    * Looks up the _ID of a music row (IS_MUSIC=1) whose DATA equals path, with the path bound as
    * an argument. Returns 0 when there is no row, the cursor is null, or any exception occurs.
    */
   private static int getSongIdByPath(Context c, String path) {
	        int songId = 0;

	        StringBuilder whereClause = new StringBuilder();
	        whereClause.append(MediaStore.Audio.Media.DATA).append(" = ?");

	        ContentResolver resolver = c.getContentResolver();
	        String[] cols = new String[] {
	                MediaStore.Audio.Media._ID //$NON-NLS-1$
	        };
	        whereClause.append(" AND ").append(MediaStore.Audio.Media.IS_MUSIC).append("=1");

	        Cursor cursor = resolver.query(
	                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	                cols,
	                whereClause.toString(),
	                new String[] { path },
	                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

	        try {
	            if (cursor != null && cursor.moveToFirst()) {
	                songId = cursor.getInt(0);    
	            }
	        } catch (Exception e) {
                
	        } finally {
	            if (cursor != null) { cursor.close(); }
	        }
	        
	        return songId;
	}
	
	/**
	 * An artist counts as known when it is non-empty and differs from the
	 * MediaStore.UNKNOWN_STRING marker.
	 */
	public static boolean isKnownArtist(String artist) {
		return StringUtils.isNotEmpty(artist) && !MediaStore.UNKNOWN_STRING.equals(artist);
	}
	
	// 	Helper method to build a Song from a path
	private static Song buildSong(Context c, String path, Bundle extras) {
		// getSongIdByPath gives 0 for an unknown path. If Song(c, id) throws, a blank Song is used
		// instead, so the result is never null.
		Song result;
		final int songId = getSongIdByPath(c, path);
		try {
			result = new Song(c, songId);			
	    } catch (Exception e) {
	        result = new Song();
	    }
		
		// flags is always set to 1, and path is always replaced by the given path. The extras
		// fields are applied only when the state-request boolean is true; any missing string extra
		// then becomes null.
		result.flags = 1;
		if (extras != null && extras.getBoolean("com.pelvazo.lyricplayer.SONG_STATE_REQUEST", false)) {
		    result.selected = true;
		    result.tagline = extras.getString("com.pelvazo.lyricplayer.EXTERN_ID");
		    result.rating = extras.getInt("com.pelvazo.lyricplayer.SONG_OFFSET", 0);
		    result.remoteId = extras.getString("com.pelvazo.lyricplayer.ALBUM_ART_PATH");
		    result.title = extras.getString("com.pelvazo.lyricplayer.SONG_TITLE");
		    result.artist = extras.getString("com.pelvazo.lyricplayer.ARTIST");
		    result.checked = extras.getBoolean("com.pelvazo.lyricplayer.DISABLE_LYRICS", false);
		}
		result.path = path;
		return result;
	}
	
	/**
	 * For the file scheme, builds one Song per path from UriPaths.getFilePaths. For the content
	 * scheme, parses the trailing id and picks a query by MIME type, returning null when the id is
	 * not numeric, the type is unrecognised, the cursor is empty, or any track id is not found.
	 * Other schemes get an empty list. The Intent's data must be non-null, because getScheme is
	 * called on it.
	 */
	public static List<Song> getSongsFromIntent(Context c, Intent intent) {
		Uri uri = intent.getData();
		String scheme = uri.getScheme();
		String mime_type = intent.getType();
		
		List<Song> result = new ArrayList<Song>(); 
				
		if ("file".equals(scheme)) {
            int count = 0;

	        final String[] paths = UriPaths.getFilePaths(intent.getData());
	        if (paths != null) {
		        for (; count < paths.length; count++) {
                    result.add(buildSong(c, paths[count], intent.getExtras()));
		        }
	        }

		} else if ("content".equals(scheme)) {
			
			int id;
			try {
				id = Integer.parseInt(uri.getLastPathSegment());				
			} catch (NumberFormatException e) {
				
				StringBuilder log = new StringBuilder();				
				log.append("Action ignored: ").append(intent.getAction());
				log.append(".  Content ID malformed or missing");
				return null;				
			}
			
			Cursor cursor;
			
			// The id goes into a different argument of queryTracksByKey for album, artist and
			// playlist, while the directory audio type uses querySongById.
			if ("vnd.android.cursor.item/album".equals(mime_type)) {
				
				cursor = MediaStoreQueries.queryTracksByKey(c, id, 0, 0, "");
				
			} else if ("vnd.android.cursor.item/artist".equals(mime_type)) {
				
				cursor = MediaStoreQueries.queryTracksByKey(c, 0, id, 0, "");
				
			} else if ("vnd.android.cursor.dir/audio".equals(mime_type)) {
				
				cursor = MediaStoreQueries.querySongById(c, id);
				
			} else if ("vnd.android.cursor.item/playlist".equals(mime_type)) {
				
				cursor = MediaStoreQueries.queryTracksByKey(c, 0, 0, id, "");				

			} else {
				
				StringBuilder log = new StringBuilder();				
				log.append("Invaid MIME type: ").append(intent.getType());
				return null;
			}

			if (cursor.getCount() <= 0) {				
				result = null;
			} else {
				int idx;
				try {
					// Playlist member cursors carry the track id in AUDIO_ID; the other cursors
					// carry it in _ID.
					if ("vnd.android.cursor.item/playlist".equals(mime_type)) {					
						idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
					} else {
						idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
					}
					// A fresh cursor starts before the first row, so moveToNext visits every row.
					while(cursor.moveToNext()) {
						result.add(new Song(c, cursor.getInt(idx)));
					}
				} catch (Song.SongNotFoundException e) {
					result = null;
					e.getMessage();
				}
			}
			cursor.close();
		}

		return result;
	}

/**
 * Pairs a text label with a count. writeToParcel writes the label and then the count, and the
 * private Parcel constructor reads them back in that same order.
 */
public static class BitmapInfo implements Parcelable
{
    public String label;
    public int count;

    public BitmapInfo() {}

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(label);
        sb.append(" : ");
        sb.append(count);
        sb.append("]");
        
        return sb.toString();
    }

    //-------------------------------------------------------------------------//  
    // Parcelable 
    //-------------------------------------------------------------------------//  

    
    public static final Parcelable.Creator<MediaStoreUtils.BitmapInfo> CREATOR = 
        new Parcelable.Creator<MediaStoreUtils.BitmapInfo>() {
            @Override
            public MediaStoreUtils.BitmapInfo createFromParcel(Parcel in) {
                return new MediaStoreUtils.BitmapInfo(in);
            }

            @Override
            public MediaStoreUtils.BitmapInfo[] newArray(int size) {
                return new MediaStoreUtils.BitmapInfo[size];
            }
        };

    private BitmapInfo(Parcel in) {
        label = in.readString();
        count = in.readInt();
    }
    
    

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
    }
}
}
