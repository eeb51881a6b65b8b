/*
 * Stores the preview history in a SQLite table reached through one shared helper that getHelper
 * creates lazily and close releases. addEntry writes an entry so that each song id appears at most
 * once and the table stays bounded. readEntry turns the cursor's current row back into a
 * StoredHistoryEntry that carries its row id. Both use the column constants declared below.
 */
package com.pelvazo.lyricplayer.android.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;

import java.io.IOException;

/**
 * <p> A class encapsulating DB access for preview history module.
 */
public final class PreviewHistoryDb {

    /**
     * Shared by all callers and guarded by the class lock in getHelper and close; null means not
     * opened yet, or closed.
     */
    private static ScriptedDbHelper helper;

    private static final String DATABASE_NAME = "preview_history";

    /**
     * Passed to the helper when it is created; as with any SQLiteOpenHelper, raising it makes an
     * existing database go through the upgrade path.
     */
    private static final int DATABASE_VERSION = 1;


    public static final String TABLE_NAME = "preview_history";
    public static final String COL_STORE_NAME = "store_name";
    public static final String COL_SONG_ID = "song_id";
    public static final String COL_ARTIST = "artist";
    public static final String COL_ALBUM = "album";
    public static final String COL_SONG = "song";
    public static final String COL_ALBUM_ART_URL = "album_art_url";
    public static final String COL_TIMESTAMP = "timestamp";

    /**
     * Closes and drops the shared helper so the next getHelper call builds a fresh one; a second
     * call finds null and does nothing.
     */
    public static void close() {
        synchronized (PreviewHistoryDb.class) {
            if (null != helper) {
                helper.close();
                helper = null;
            }
        }
    }

    /**
     * Creates the helper on first use with the given context; later calls return the same instance
     * and ignore their context argument.
     */
    public static SQLiteOpenHelper getHelper(Context ctx) {
        synchronized (PreviewHistoryDb.class) {
            if (null == helper) {
                helper = new ScriptedDbHelper(ctx, DATABASE_NAME, DATABASE_VERSION, new ResourceScriptSource(ctx));
            }
            return helper;
        }
    }

    /**
     * When opening the database throws, the exception is passed on to the caller.
     */
    private static SQLiteDatabase getWritableDatabase(Context ctx) {
        SQLiteOpenHelper db = getHelper(ctx);
        SQLiteDatabase wdb = null;
        try {
            // Opening is serialized on the caller's context, so callers passing the same context
            // cannot open the database at the same moment; any exception still reaches the caller.
            synchronized (ctx) {
                wdb = db.getWritableDatabase();
            }
        } catch (Exception e) {
            throw e;
        }
        return wdb;
    }

    /**
     * Runs three steps in this order: delete rows with the same song id, trim old rows, then
     * insert. Deleting the duplicate first means a re-added song gets a fresh row and does not
     * also keep its old one.
     */
    public static StoredHistoryEntry addEntry(Context ctx, HistoryEntry he)
        throws SQLiteException, IOException {

        SQLiteDatabase db = null;
        SQLiteStatement statement = null;
        
        String songId = he.songId;

        try {
            db = getWritableDatabase(ctx);

            statement = db
                .compileStatement("DELETE from " + TABLE_NAME + " where " + COL_SONG_ID + "=?");
            statement.bindString(1, songId);
            statement.execute();
        } finally {
            if (null != statement) {
                statement.close();
            }
        }

        // Keep only the 99 newest entries.

        try {
            db = getWritableDatabase(ctx);

            // With the trim done before the insert, the table holds at most 100 rows afterwards;
            // for example, with 150 rows present, 51 are deleted and the new entry becomes the
            // hundredth.
            statement = db.compileStatement("DELETE from " + TABLE_NAME
                + " where " + BaseColumns._ID + " not in (select "
                + BaseColumns._ID + " from " + TABLE_NAME + " order by "
                + COL_TIMESTAMP + " desc limit " + 99 + ")");
            statement.execute();
        } finally {
            if (null != statement) {
                statement.close();
            }
        }

        ContentValues values = new ContentValues();
        
        values.put(COL_STORE_NAME, he.storeName);
        values.put(COL_SONG_ID, he.songId);
        values.put(COL_ARTIST, he.artist);
        values.put(COL_ALBUM, he.album);
        values.put(COL_SONG, he.song);
        values.put(COL_ALBUM_ART_URL, he.albumArtUrl);
        
        values.put(COL_TIMESTAMP, Long.valueOf(he.timestamp));
        
        // replace inserts the row, or overwrites a row that conflicts on a unique constraint, and
        // returns -1 on failure; that row id is wrapped together with the original entry.
        long rowId = db.replace(TABLE_NAME, null, values);
        return new StoredHistoryEntry(rowId, he);
    }

    /**
     * Returns null when the cursor is not on a row, and also when a column is missing or any read
     * throws, so callers cannot tell an absent row from an unreadable one.
     */
    public static StoredHistoryEntry readEntry(Cursor cursor) throws SQLiteException {
        if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        try {
            long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
            StoredHistoryEntry ret = new StoredHistoryEntry(rowId);

            ret.storeName = cursor.getString(cursor.getColumnIndexOrThrow(COL_STORE_NAME));
            ret.songId = cursor.getString(cursor.getColumnIndexOrThrow(COL_SONG_ID));
            ret.artist = cursor.getString(cursor.getColumnIndexOrThrow(COL_ARTIST));
            ret.album = cursor.getString(cursor.getColumnIndexOrThrow(COL_ALBUM));
            ret.song = cursor.getString(cursor.getColumnIndexOrThrow(COL_SONG));
            ret.albumArtUrl = cursor.getString(cursor.getColumnIndexOrThrow(COL_ALBUM_ART_URL));
            ret.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COL_TIMESTAMP));

            return ret;

        } catch (Exception ignored) {
            return null;
        }
    }
}
