/*
 * Reads cached lyrics from the lyrics_cache database, keyed by a song's artist, title and album
 * plus a language code, and rebuilds a Lyric from the stored version, group id, locked code and
 * serialized line list.
 */
package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.lyricplayer.android.cache.lyrics.LyricKey;

import java.util.ArrayList;

/**
 * Cache for lyrics stored in BLOBs, along with their metadata
 */
public final class LyricsCache extends CacheDatabase {

    public LyricsCache(Context context) {
        super(context, "lyrics_cache", 9);
    }
    
    /**
     * Returns null when the database can't be opened, no row matches, or the blob fails to
     * deserialize.
     */
    public final Lyric getLyric( LyricKey key ){
        Lyric cachedLyric = null;
        // Opened writable because a hit also updates last_used.
        SQLiteDatabase db = writableDatabase();
        if (db != null) {
            final ContextSong song = key.getSong();
            String where = "artist=? and title=? and album=? and lang_code=?";
            // Arguments bind in the same order as the placeholders in where; the language code is
            // compared as text.
            String[] whereArgs = { song.getArtistOrEmpty(), song.getTitleOrEmpty(),
                    song.getAlbumOrEmpty(), String.valueOf(key.getLangCode()) };

            try {
                Serializer<ArrayList<LyricLine>> lyricSerializer = new Serializer<ArrayList<LyricLine>>();
                Cursor c = db.rawQuery("SELECT version, group_id, locked_code, data from lyrics where "
                        + where, whereArgs);
                // Only the first matching row is read.
                if (c != null && c.moveToFirst()) {
                    try {
                        int ver = c.getInt(0);
                        int groupId = c.getInt(1);
                        int lockedCode = c.getInt(2);
                        ArrayList<LyricLine> lyricsList = lyricSerializer.deserialize(c.getBlob(3));
                        cachedLyric = new Lyric(ver, groupId, lockedCode, lyricsList);
                    } catch (Exception e) {
                        // possible deserialization error, write it off to allow
                        // the caller to proceed
                    }
                }
                c.close();
                // Only a successfully decoded lyric stamps last_used, set to the current Unix time
                // in seconds by SQLite's strftime('%s', 'now').
                if (cachedLyric != null) {
                    // update the last_used stat
                    db.execSQL("update lyrics set last_used = strftime('%s', 'now') where "
                            + where, whereArgs);
                }
            } finally {
                db.close();
            }
        }
        return cachedLyric;
    }
}
