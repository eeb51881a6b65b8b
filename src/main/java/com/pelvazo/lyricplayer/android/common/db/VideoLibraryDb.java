/*
 * Stores Video objects as serialized blobs in a video_library table, with a generated video_id and
 * a title used for sorting. Each call opens its own helper and database. insertVideo and
 * countVideos close theirs, while queryVideos works on a database the caller opened with
 * openDatabase, and readVideos decodes the resulting cursor.
 */
package com.pelvazo.lyricplayer.android.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.ObjectSerializer;
import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;
import com.pelvazo.common.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VideoLibraryDb {

    private static final String DATABASE_NAME = "video_library";

    private static final int DATABASE_VERSION = 1;

    /**
     * Builds a new helper on every call; the caller owns the returned database and must close it.
     */
    public static SQLiteDatabase openDatabase(Context ctx, boolean readOnly) {
        ScriptedDbHelper db = new ScriptedDbHelper(ctx,
                DATABASE_NAME, DATABASE_VERSION, new ResourceScriptSource(ctx));
        return (readOnly ? db.getReadableDatabase() : db.getWritableDatabase());
    }

    public static boolean insertVideo(Context ctx, Video v) {
        boolean success = false;
        SQLiteDatabase db = openDatabase(ctx, false);
        if (null != db) {
            ObjectSerializer<Video> serializer = new ObjectSerializer<Video>();
            ContentValues values = new ContentValues();
            try {
                values.put("title", v.displayName);
                values.put("data", serializer.serialize(v));
                // A positive row id marks success and is written back into v.height, the same
                // field that readVideos later fills from the id column.
                int rval = (int) db.insert("video_library", null, values);
                if (rval > 0) {
                    v.height = rval;
                    success = true;
                }
            } catch (IOException e) {
                // NOP
            } finally {
                db.close();
            }
        }
        return success;
    }

    public static Cursor queryVideos(SQLiteDatabase db) {
        // Column 0 is the id aliased as _id and column 1 is the blob, the layout that readVideos
        // reads by index; rows are ordered by title, descending.
        return db.rawQuery("SELECT video_id as _id, data from video_library order by title DESC", null);
    }

    /**
     * Returns 0 when the query throws or returns no row.
     */
    public static long countVideos(Context ctx) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase(ctx, true);
        long count = 0;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) from video_library", null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            db.close();
        }
        return count;
    }

    /**
     * Rows whose blob fails to decode, or decodes to null, are skipped. An empty cursor, or one
     * with no decodable rows, yields null rather than an empty array.
     */
    public static Video[] readVideos(Cursor cursor) {

        ObjectSerializer<Video> serializer = new ObjectSerializer<Video>();

        List<Video> listVideos = new ArrayList<Video>();

        // column 0 is VIDEO_ID
        // column 1 is DATA

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                byte[] data = cursor.getBlob(1);
                Video v = serializer.deserialize(data);
                if (null != v) {
                    v.height = cursor.getInt(0);
                    listVideos.add(v);
                }
            } catch (Exception e) {
                // NOP
            }
            cursor.moveToNext();
        }

        if (listVideos.size() == 0) {
            return null;
        }

        return listVideos.toArray(new Video[listVideos.size()]);
    }

}
