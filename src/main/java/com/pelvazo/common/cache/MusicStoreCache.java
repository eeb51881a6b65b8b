/*
 * Caches serialized track lists in one SQLite table shared by named stores, keyed by store name,
 * record type 1 and the artist, album and track strings. getInstance hands out one cache per store
 * name. storeTracks replaces the row for a key, and getTracks or getTrack read the first matching
 * row through queryCachedData. Each read first purges rows older than 21 days, then refreshes
 * last_used on the row it returns. Database errors are swallowed, so callers see null or a skipped
 * write.
 */
package com.pelvazo.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.SongInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MusicStoreCache {
	  /**
	   * A SQLite date modifier: strftime('%s', 'now', '-21 days') gives the Unix time in seconds
	   * 21 days ago, which matches updated_at because that is also stored in seconds.
	   */
	  private static String CLEANUP_AGE = "-21 days";
	  /**
	   * When false, writes stop after serializing and every read returns null.
	   */
	  private static boolean enabled = true;
	  private static boolean DEBUG = true;
	  /**
	   * Guards the instance list, each write and the age purge on reads, and is shared by every
	   * store name.
	   */
	  private static final Object lock = new Object();
	  private static final List<MusicStoreCache> instances = new ArrayList<MusicStoreCache>();
	  private final Context appContext;
	  private final String storeName;
	  
	  private MusicStoreCache(Context context, String storeName) {
	    if (context == null) {
	      throw new IllegalArgumentException("Context is null");
	    }
	    if (TextUtils.isEmpty(storeName)) {
	      throw new IllegalArgumentException("Store name is empty");
	    }
	    this.appContext = context.getApplicationContext();
	    this.storeName = storeName;
	  }
	  
	  /**
	   * A linear search under the lock returns the existing cache for storeName, so there is at
	   * most one instance per name, and the context only matters when the first instance is
	   * created. A null or empty name reaches the constructor and throws IllegalArgumentException.
	   */
	  public static MusicStoreCache getInstance(Context context, String storeName) {
	    synchronized (lock) {
	      MusicStoreCache cache = null;
	      for (MusicStoreCache candidate : instances) {
	        if (candidate.storeName.equals(storeName)) {
	          cache = candidate;
	          break;
	        }
	      }
	      if (cache != null) {
	        return cache;
	      }
	      cache = new MusicStoreCache(context, storeName);
	      instances.add(cache);
	      return cache;
	    }
	  }
	  
	  /**
	   * Stores only when artist or album is non-empty. A null artist, album or track becomes "" so
	   * later lookups match. tracks must be a Serializable list.
	   */
	  public final void storeTracks(List<SongInfo> tracks, String artist, String album, String track) {
	    // Checked before any work, because the list is written as one serialized blob.
	    if (!(tracks instanceof Serializable)) {
	      throw new AssertionError();
	    }
	    if ((!TextUtils.isEmpty(artist)) || (!TextUtils.isEmpty(album))) {
	      artist = artist != null ? artist : "";
	      album = album != null ? album : "";
	      track = track != null ? track : "";
	      Serializer s = new Serializer();
	      ContentValues values = new ContentValues();
	      String[] where = null;
	      try {
	        values.put("store_name", this.storeName);
	        values.put("rec_type", Integer.valueOf(1));
	        values.put("artist", artist);
	        values.put("album", album);
	        values.put("track", track);
	        values.put("data", s.serialize((Serializable) tracks));
	        where = nullsToEmpty(new String[] { this.storeName, "1", artist, album, track });
	      } catch (IOException e) {
	        return;
	      }
	      if (!enabled) {
	        return;
	      }
	      synchronized (lock) {
	        SQLiteDatabase db = openDatabase(this.appContext, false);
	        if (db != null) {
	          try {
	            try{
	              // Delete then insert under the lock keeps one row per key. If the delete fails,
	              // the method returns without inserting, and the finally block still closes the
	              // database.
	              db.delete("music_cache", "store_name = ? AND rec_type = ? AND artist = ? AND album = ? AND track = ?", where);
	            } catch (Exception e) {
	              return;
	            }
	            try {
	              // Both stamps are Unix seconds: updated_at drives the 21-day purge, and
	              // last_used is refreshed on each read.
	              values.put("updated_at", Long.valueOf(System.currentTimeMillis() / 1000L));
	              values.put("last_used", Long.valueOf(System.currentTimeMillis() / 1000L));
	              db.insert("music_cache", null, values);
	              if (DEBUG) {
	                String.format("MusicStoreCache:storeMusicCacheData: Values: ", values); 
	              }
	            } catch (Exception e) {
	            }
	          } finally {
	        	  db.close();
	          } 
	        }
	      }
	    }
	  }
	  
	  public final List<SongInfo> getTracks(String artist, String album, String track) {
	    if (DEBUG) {
		    String.format("MusicStoreCache:getTracks: looking cached tracks for artist: %1$s, %2$s, %3$s, ", artist, album, track);
	    }
	    // Returns null without touching the database when all three parts are empty; otherwise a
	    // null part is matched as "".
	    if ((TextUtils.isEmpty(artist)) && (TextUtils.isEmpty(album)) && (TextUtils.isEmpty(track))) {
	      return null;
	    }
	    return (List<SongInfo>) queryCachedData(
	        "store_name = ? AND rec_type = ? AND artist = ? AND album = ? AND track = ?", 
	        nullsToEmpty(new String[] { this.storeName, "1", artist, album, track }));
	  }
	  
	  public final SongInfo getTrack(String trackId) {
	    // Matches on track_id instead of the artist, album and track key; a null or empty id
	    // returns null without a query.
	    return TextUtils.isEmpty(trackId) ? null : (SongInfo) queryCachedData(
	    		"store_name = ? AND rec_type = ? AND track_id = ?",
	    		nullsToEmpty(new String[] { this.storeName, "1", trackId }));
	  }
	  
	  /**
	   * Opens the music_store_cache database at version 1. On first creation, ResourceScriptSource
	   * loads the raw resource music_store_cache_create, which is music_store_cache_create.sql
	   * with the extension cut off. Returns null instead of throwing when the database cannot be
	   * opened.
	   */
	  private SQLiteDatabase openDatabase(Context context, boolean readOnly) {
	    Object result = null;
	    
	    ScriptedDbHelper h = new ScriptedDbHelper(this.appContext, 
	    								"music_store_cache", 
	    								1, 
	    								new ResourceScriptSource(context));
	    try {
		      SQLiteDatabase db = null;
		      if (readOnly) {
		        try {
		          db = h.getReadableDatabase();
		          
		        } catch (Exception e) {
		        	db = h.getWritableDatabase();
		        }
		      } else {
		    	  db = h.getWritableDatabase();
		      }
		      result = db;
	    } catch(Exception e) {
	      // no database available
	    }
	    return ((SQLiteDatabase)result);
	  }
	  
	  /**
	   * Returns the deserialized data of the first row matching where and whereArgs. It returns
	   * null when caching is disabled, the database cannot be opened, no row matches or the blob
	   * cannot be read.
	   */
	  private <T> T queryCachedData(String where, String[] whereArgs)
	  {
	    Object result = null;
	    
	    if (!enabled) {
	      return null;
	    } 
	    SQLiteDatabase db = openDatabase(this.appContext, true);
	    if (db == null) {
	      return null;
	    }
	    
	    synchronized (lock) {
	      // A second connection runs the age purge under the lock. For example, a row with
	      // updated_at 30 days ago is deleted, while one from 5 days ago stays.
	      SQLiteDatabase cleanDb = openDatabase(this.appContext, true);
	      if (cleanDb != null) {
	        try {
	          int deleted = 0;
	          deleted = cleanDb.delete("music_cache", "updated_at < strftime('%s', 'now', ? )", 
	              new String[] { CLEANUP_AGE });
	          if (DEBUG) {
	              String.format("MusicStoreCache:cleanStoreCache: Removed from music_cache: [%1$s]", Integer.valueOf(deleted));
	          }
	        } catch (Exception e) {
	        } finally {
	          cleanDb.close(); 
	        }
	      }
	    }
	      
	    int matchId = -1;
	    Cursor c = null;
	    try {
	      Serializer s = new Serializer();
	      if (DEBUG) {
	        StringBuilder debugBuilder = new StringBuilder();
	        debugBuilder.append("MusicStoreCache:getStoreCacheData: Looking for: ").append(where).append(" ");
	        debugBuilder.append(StringUtils.joinArray(whereArgs, " "));
	      }
	      c = db.query("music_cache",
	          new String[] { "_id", "data" },
	          where, whereArgs, null, null, null);
	      // Only the first matching row is used. matchId is set before deserializing, so the row
	      // of a blob that cannot be read back can be deleted by its _id.
	      if ((c != null) && (c.moveToFirst())) {
	        try {
	          matchId = c.getInt(c.getColumnIndex("_id"));
	          result = s.deserialize(c.getBlob(c.getColumnIndex("data")));
	        } catch (Exception e) {
	          // an entry that can not be read back is dropped
	          if (matchId != -1) {
	            try{
	              db.delete("music_cache", "_id = ?", new String[] { String.valueOf(matchId) });
	            } catch (Exception e1) {}
	          }
	          result = null;
	        }
	      }
	      if (c != null) {
	        c.close();
	      }
	      if (matchId != -1){
	        ContentValues values = new ContentValues();
	        values.put("last_used", Long.valueOf(System.currentTimeMillis() / 1000L));
	        db.update("music_cache", values, "_id = ?", new String[] { String.valueOf(matchId) });
	      }
	    } catch (Exception e) {
	    } finally {
	      db.close(); 
	    }
	    return (T) result;
	  }
	  
	  /**
	   * Replaces null entries with "" in place and returns the same array, so {name, "1", null,
	   * "X", null} becomes {name, "1", "", "X", ""}, matching how storeTracks stores missing
	   * parts.
	   */
	  private String[] nullsToEmpty(String[] strings) {
	    for (int i = 0; i < strings.length; i++) {
	      if (strings[i] == null){ 
	        strings[i] = "";
	      }
	    }
	    return strings;
	  }
}
