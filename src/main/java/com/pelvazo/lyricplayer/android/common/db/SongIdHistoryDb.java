/*
 * Reads the song ID history table, building a new helper at version 2 on each call and returning
 * all rows as a cursor.
 */
package com.pelvazo.lyricplayer.android.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;

/**
 * <p> A class encapsulating DB access for the song ID history.
 */
public final class SongIdHistoryDb {

    public static Cursor queryAllSongs(Context ctx) {
        SQLiteDatabase db = new ScriptedDbHelper(ctx, "songid_history", 2, new ResourceScriptSource(ctx)).getReadableDatabase();
        Cursor cursor = null;
        try {
            // song_id is aliased to _id, the column name cursor adapters look for, and rows come
            // back with the highest id first; if the query throws, null is returned.
            cursor = db.rawQuery(
                    "SELECT song_id as _id, title, artist, album, timestamp, data from songid_history order by _id DESC",
                    null);

            new StringBuilder().append(" --- GET ALL SONGS returning: ").append(cursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return cursor;
    }
}
