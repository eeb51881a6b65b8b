/*
 * Wraps one SQLite connection, opened once in the constructor, and answers song and playlist
 * queries with raw SQL, returning Cursors the caller owns and should close. Each query aliases a
 * primary key as _id, the column Android's CursorAdapter requires. Once closeDatabase runs, the
 * query methods can no longer use the connection.
 */
package com.pelvazo.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database used to store and retrieve information
 * about songs, artists, etc.
 */
public final class MusicDatabase {
    /**
     * The actual SQLite database connection.
     */
    private SQLiteDatabase db;

    /**
     * Construct a database connection using the given context.
     *
     * @param context
     */
    public MusicDatabase(Context context) {
        super();

        DatabaseHelper dbHelper = new DatabaseHelper(context, "pelvazo");
        // On first open this runs DatabaseHelper.onCreate, so the schema script executes before
        // any query here.
        this.db = dbHelper.getReadableDatabase();
    }

    public final void closeDatabase() {
        if (db != null) {
            db.close();
        }
    }

    public final Cursor querySongs() {
        // Left outer joins keep songs that have no artist or album row. The formatted column for
        // artist Nina and title Blue reads Nina, "Blue", and it is null when artist_name is null,
        // because || with null yields null in SQLite.
        return db.rawQuery("select song_id as _id, *, artist_name || ', \"' || title || '\"' as formatted " +
                "from songs " +
                "left outer join artists on artists.artist_id = songs.artist_id " +
                "left outer join albums on albums.album_id = songs.album_id " +
                "WHERE song_type = 4 ORDER BY lower(artist_name), title", null);
    }

    public final Cursor queryPlaylists() {
        String sql = "SELECT playlist_id as _id, * from playlists";
        // The bit test keeps rows whose type has the value 2 bit set: types 2, 3 and 6 pass, types
        // 1 and 4 do not.
        sql += " WHERE (playlist_type & 2) > 0";
        sql += " ORDER BY lower(playlist_name)";
        return db.rawQuery(sql, null);
    }

    public final Cursor queryPlaylistSongs(int playlistId) {
        String sql = "SELECT songs.song_id as _id, * from songs ";
        // Songs join playlists by file path, not by id. The WHERE on playlist_songs then drops
        // unmatched rows, so this outer join acts like an inner join.
        sql += "left outer join artists on artists.artist_id = songs.artist_id " +
               "left outer join albums on albums.album_id = songs.album_id " +
               "left outer join playlist_songs ON playlist_songs.song_path = songs.file_path";
        sql += " WHERE playlist_songs.playlist_id=" + playlistId;
        sql += " ORDER BY playlist_song_id";
        return db.rawQuery(sql, null);
    }

    public final int deletePlaylists() {
        // Child rows go first because this subquery needs the playlists rows that the next delete
        // removes.
        db.execSQL("DELETE FROM playlist_songs WHERE playlist_id in (SELECT playlist_id FROM playlists WHERE playlist_type & 2 > 0)");
        // Returns the number of playlists deleted, not counting the song rows.
        return db.delete("playlists", "playlist_type & 2 > 0", null);
    }

    public final void dropTable(String table) {
        db.execSQL("DROP table " + table);
    }
}
