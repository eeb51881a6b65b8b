/*
 * Searches the device media store for text matches and appends typed result items to a list owned
 * by the caller. queryAll runs the artist, album, song and playlist lookups in that order, so
 * results arrive grouped by type in that sequence. Each lookup walks its cursor once, builds one
 * item per row and checks the thread's interrupt flag after every row. An interruption throws
 * InterruptedException and leaves the items added so far in the list. Each lookup closes its
 * cursor before it returns or throws.
 */
package com.pelvazo.common.media.search;

import android.content.Context;
import android.database.Cursor;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;
import com.pelvazo.common.media.search.MediaSearchItems.Album;
import com.pelvazo.common.media.search.MediaSearchItems.Artist;
import com.pelvazo.common.media.search.MediaSearchItems.Playlist;
import com.pelvazo.common.media.search.MediaSearchItems.Song;

import java.util.ArrayList;

public final class MediaSearchQuery {

    public static void queryAll(Context context, String query, ArrayList<AbsItem> rezults)
            throws InterruptedException {
        // These checks keep an interrupted search from starting the next query. isInterrupted does
        // not clear the flag, so the caller still sees it.
        queryArtists(context, query, rezults);
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        queryAlbums(context, query, rezults);
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        querySongs(context, query, rezults);
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        // No check follows the last lookup; an interruption during it is caught by that lookup's
        // own per-row checks.
        queryPlaylists(context, query, rezults);
    }

    /** Song queries and filters. */
    private static void querySongs(Context context, String query,
            ArrayList<AbsItem> rezults)
            throws InterruptedException {

        // Only the query text varies here; the other arguments are fixed values passed through to
        // MediaStoreQueries.
        Cursor cur = MediaStoreQueries.queryTracksFiltered(context, -1, -1,
                -1, query, false);
        if (cur != null) {
            try {
                // An empty cursor adds nothing. Column indexes are resolved once, and a missing
                // column throws from getColumnIndexOrThrow before any row is read.
                if (cur.moveToFirst()) {
                    int indexId = cur
                            .getColumnIndexOrThrow(android.provider.BaseColumns._ID);
                    int indexSongTitle = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.TITLE);
                    int indexArtistTitle = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.ARTIST);
                    int indexAlbumTitle = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.ALBUM);
                    int indexAlbumId = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.ALBUM_ID);
                    // This index reads the track duration column, which becomes the last argument
                    // of the Song constructor.
                    int indexFileUri = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.DURATION);

                    do {
                        int songId = cur.getInt(indexId);
                        String songTitle = cur.getString(indexSongTitle);
                        String artistTitle = cur.getString(indexArtistTitle);
                        String albumTitle = cur.getString(indexAlbumTitle);
                        int albumId = cur.getInt(indexAlbumId);
                        int duration = cur.getInt(indexFileUri);
                        rezults.add(new Song(songId, songTitle, artistTitle, albumTitle, albumId, duration));

                        // Checked after the row is added, so an interrupted search keeps that row.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                if (cur != null) {
                    // Close failures are ignored so they cannot replace an exception already
                    // thrown from the try block.
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /** Album queries and filters. */
    private static void queryAlbums(Context context, String query,
            ArrayList<AbsItem> rezults)
            throws InterruptedException {
        // Album search passes -1 as the artist argument together with the query text.
        Cursor cur = MediaStoreQueries.queryAlbumsOfArtist(context, -1, query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    int indexId = cur
                            .getColumnIndexOrThrow(android.provider.BaseColumns._ID);
                    int indexAlbumTitle = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AlbumColumns.ALBUM);
                    int indexAlbumArtist = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AudioColumns.ARTIST);
                    int indexTrackCount = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);

                    do {
                        int albumId = cur.getInt(indexId);
                        String albumTitle = cur.getString(indexAlbumTitle);
                        String albumArtist = cur.getString(indexAlbumArtist);
                        int trackCount = cur.getInt(indexTrackCount);
                        
                        // Each album row yields its id, title, artist and song count.
                        rezults.add(new Album(albumId, albumTitle, albumArtist, trackCount));

                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Artist queries and filters.
     * 
     * @throws InterruptedException
     */
    private static void queryArtists(Context context, String query,
            ArrayList<AbsItem> rezults)
            throws InterruptedException {
        // Artist rows are matched by the query text and carry the artist's album and track counts.
        Cursor cur = MediaStoreQueries.queryArtists(context, query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    int indexId = cur
                            .getColumnIndexOrThrow(android.provider.BaseColumns._ID);
                    int indexArtistTitle = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.ArtistColumns.ARTIST);
                    int indexAlbumCount = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
                    int indexTrackCount = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS);
                    do {
                        int artistId = cur.getInt(indexId);
                        String artistTitle = cur.getString(indexArtistTitle);
                        int albumCount = cur.getInt(indexAlbumCount);
                        int trackCount = cur.getInt(indexTrackCount);
                        rezults.add(new Artist(artistId, artistTitle, albumCount, trackCount));
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /** Playlist queries and filters. */
    private static void queryPlaylists(Context context, String query,
            ArrayList<AbsItem> rezults)
            throws InterruptedException {
        // Playlists are matched by name through the query text.
        Cursor cur = MediaStoreQueries.queryPlaylists(context,query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    int indexId = cur
                            .getColumnIndexOrThrow(android.provider.BaseColumns._ID);
                    int indexName = cur
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.PlaylistsColumns.NAME);
                    do {
                        int plId = cur.getInt(indexId);
                        String plName = cur.getString(indexName);
                        // Each playlist costs one more query to count its members, and the long
                        // count is narrowed to int.
                        int trackCount = (int) MediaStoreQueries
                                .countPlaylistMembers(context, plId);
                        rezults.add(new Playlist(plId, plName, trackCount));

                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                    } while (cur.moveToNext());
                }
            } finally {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


}
