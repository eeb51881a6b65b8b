/*
 * Caches song history items from HistoryResponse objects in a SQLite table reached through one
 * lazily created shared helper. Callers obtain a database with getWritableDatabase and pass it to
 * insertItem. insertItem converts the item with toContentValues, tagging it with the given owner,
 * and writes it. Failures in opening or writing come back as null or false rather than as
 * exceptions.
 */
package com.pelvazo.lyricplayer.android.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;
import com.pelvazo.common.twapi.parser.HistoryResponse;

import java.io.IOException;

/**
 * <p> A class encapsulating DB access for the song history cache.
 */
public final class SongHistoryDb {

    private static ScriptedDbHelper helper;

    private static final String DATABASE_NAME = "song_history_cache";

    private static final int DATABASE_VERSION = 2;

    public static void close() {
        synchronized (SongHistoryDb.class) {
            if (null != helper) {
                helper.close();
                helper = null;
            }
        }
    }

    /**
     * Creates the helper once under the class lock; later calls reuse it and ignore their context
     * until close resets it.
     */
    public static SQLiteOpenHelper getHelper(Context ctx) {
        synchronized (SongHistoryDb.class) {
            if (null == helper) {
                helper = new ScriptedDbHelper(ctx, DATABASE_NAME, DATABASE_VERSION, new ResourceScriptSource(ctx));
            }
            return helper;
        }
    }

    /**
     * Opening is serialized on the caller's context, and any failure to open is swallowed and
     * yields null; insertItem accepts that null and returns false.
     */
    public static SQLiteDatabase getWritableDatabase(Context ctx) {
        SQLiteOpenHelper db = getHelper(ctx);
        SQLiteDatabase wdb = null;
        try {
            synchronized (ctx) {
                wdb = db.getWritableDatabase();
            }
        } catch (Exception e) {
        }
        return wdb;
    }

    /**
     * Keys are the table's column names: the is_liked and is_share flags are stored as Short, and
     * the counts and visibility as Integer. If the reshares info cannot be serialized, the
     * reshares_info column is left out and the rest is still returned.
     */
    public static ContentValues toContentValues(HistoryResponse item, String currentOwner) {
        ContentValues values = new ContentValues();
        values.put("owner", currentOwner);
        values.put("date_time", Long.valueOf(item.dateTime));
        values.put("artist", item.artist);
        values.put("artist_id", item.artistId);
        values.put("album", item.album);
        values.put("album_id", item.albumId);
        values.put("title", item.title);
        values.put("title_id", item.titleId);
        values.put("like_count", Integer.valueOf(item.likeCount));
        values.put("comment_count", Integer.valueOf(item.commentCount));
        values.put("source", item.source);
        values.put("visibility", Integer.valueOf(item.visibility));
        values.put("group_id", item.groupId);
        values.put("history_id", item.historyId);
        values.put("is_liked", Short.valueOf(item.isLiked));
        values.put("is_share", Short.valueOf(item.isShare));
        Serializer serializer = new Serializer();
        byte[] data;
        try {
            data = serializer.serialize(item.getResharesInfo());
            values.put("reshares_info", data);
        } catch (IOException e) {
        }
        return values;
    }

    public static boolean insertItem(SQLiteDatabase db, String currentOwner, HistoryResponse item) {
        boolean result = false;
        if (db == null) {
            result = false;
        } else {
            ContentValues values = toContentValues(item, currentOwner);
            long rowId = -1;
            try {
                // insert returns -1 on a constraint conflict, and replace then deletes the
                // conflicting row and writes this one. A thrown SQLException leaves rowId at -1,
                // so the method returns false.
                rowId = db.insert("song_history_cache", null, values);
                if (rowId < 0) {
                    rowId = db.replace("song_history_cache", null, values);
                }
            } catch (SQLException e) {
                new StringBuilder().append("SongHistoryDb::insertItems: ")
                        .append("insert or replace failed inserting ").append(values);
            }
            result = rowId >= 0;
        }

        return result;
    }

}
