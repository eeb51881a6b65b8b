/*
 * Serves search suggestions from the device media store through the content provider interface.
 * onCreate builds a URI matcher that sends suggestion-query paths to querySuggestions and shortcut
 * paths to an empty answer. querySuggestions runs MediaSearchQuery over artists, albums, songs and
 * playlists, looks up album art for album and song hits in one batch via buildAlbumArtMap, and
 * writes one cursor row per hit. Subclasses supply the authority, titles, subtitles and fallback
 * icon value. insert, update and delete all throw UnsupportedOperationException.
 */
package com.pelvazo.common.media.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;
import com.pelvazo.common.media.search.MediaSearchItems.Album;
import com.pelvazo.common.media.search.MediaSearchItems.Artist;
import com.pelvazo.common.media.search.MediaSearchItems.Playlist;
import com.pelvazo.common.media.search.MediaSearchItems.Song;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsMediaSearchSuggestionProvider extends ContentProvider {

    /**
     * The column order must match the row arrays built in querySuggestions.
     */
    private static final String[] SUGGEST_COLUMNS = { BaseColumns._ID,
        SearchManager.SUGGEST_COLUMN_ICON_1,
        SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2,
        SearchManager.SUGGEST_COLUMN_QUERY,
        SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
        SearchManager.SUGGEST_COLUMN_INTENT_DATA,
        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
    };

    /**
     * Set in onCreate; query and getType both depend on it.
     */
    private UriMatcher uriMatcher = null;
    
    protected abstract String getAuthority();
    protected abstract String getItemTitle(AbsItem item);
    protected abstract String getItemSubtitle(AbsItem item);
    protected abstract int getItemId(AbsItem item);
    
    public AbsMediaSearchSuggestionProvider() {
        super();
    }

    @Override
    public boolean onCreate() {
        // Code 0 covers the suggestion query path with or without a trailing segment or query
        // string. Code 1 covers shortcut paths.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY,
                0);
        matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                0);
        matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY
                + "?*/*", 0);
        matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY
                + "?*", 0);
        matcher.addURI(getAuthority(),
                SearchManager.SUGGEST_URI_PATH_SHORTCUT, 1);
        matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_SHORTCUT
                + "/*", 1);
        uriMatcher = matcher;

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        new StringBuilder("MediaSearchSuggestionProvider:query:").append(uri);
        // Requires selectionArgs with at least one element, because its first entry is read as the
        // typed text before the URI is matched.
        final String query = selectionArgs[0];
        switch (uriMatcher.match(uri)) {
        case 0:
            return querySuggestions(getContext(), query);
        case 1:
            // Shortcut lookups get no cursor; every row is also marked never to become a shortcut.
            return null;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        final String ret;
        switch (uriMatcher.match(uri)) {
        case 0:
            ret = SearchManager.SUGGEST_MIME_TYPE;
            break;
        case 1:
            ret = "vnd.android.cursor.item/vnd.android.search.suggest";
            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private static String getFileUri(String filename) {
        String ret = null;
        // Returns a file URI string only for an existing, non-empty regular file. A blank name, a
        // missing file or a path the URI constructor rejects yields null.
        if(!TextUtils.isEmpty(filename)){
            File f = new File(filename);
            if(f.exists() && f.isFile() && f.length()>0) {
                try {
                    ret = (new URI("file", "", filename, "")).toString();
                } catch (URISyntaxException e) {}
            }
        }
        return ret;
    }
    
    private Cursor querySuggestions(Context context, String query) {
        // Fewer than three characters gives no cursor: "ab" returns null, while "abc" searches.
        if(query == null || query.length() <= 2) {
            return null;
        }
        
        final MatrixCursor cursor = new MatrixCursor(SUGGEST_COLUMNS);
        final ArrayList<AbsItem> results = new ArrayList<AbsItem>();
        // An interruption ends the search early. Hits gathered before it stay in results and are
        // still returned.
        try {
            MediaSearchQuery.queryAll(getContext(), query, results);
        }
        catch(InterruptedException e) {
        }
        
        HashMap<Integer, String> albumArts = buildAlbumArtMap(context, results);
        
        for (int row = 0; row < results.size(); ++row) {
            
            AbsItem result = results.get(row);
            String icon = "";
            String typeUri = "other";
            
            if(result instanceof Artist) {
                typeUri = "artist";
            } else if( result instanceof Album) {
                Album album = (Album)result;
                // An album uses its own id for art and a song uses its album id. An album the art
                // query did not return leaves icon null, which selects the fallback.
                icon = albumArts.get(album.getId());
                typeUri = "album";
            } else if( result instanceof Playlist) {
                typeUri = "playlist";
            } else if( result instanceof Song) { 
                Song song = (Song)result;
                icon = albumArts.get(song.getAlbumId());
                typeUri = "song";
            }
            
            // Row ids start at 1. Without an art path, the icon column gets the subclass value
            // from getItemId. The intent data ends with the item type, and the data id carries the
            // item's own id.
            cursor.addRow(new Object[] { 
                    row + 1,
                    !TextUtils.isEmpty(icon) ? icon : getItemId(result),
                    getItemTitle(result),
                    getItemSubtitle(result),
                    query,
                    SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT,
                    "content://pelvazo" + "/"+ typeUri,
                    result.getId()});
        }

        return cursor;
    }

    private HashMap<Integer, String> buildAlbumArtMap(Context context, ArrayList<AbsItem> searchResults) {
        // Keys are the distinct album ids of album and song hits, so an album and two of its songs
        // produce a single lookup id.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        for(AbsItem i : searchResults) {
            if( i instanceof Album) {
                Album album = (Album)i;
                map.put(album.getId(), null);
            } else if( i instanceof Song) { 
                Song song = (Song)i;
                map.put(song.getAlbumId(), null);
            }
        }
        int[] albumIds = new int[map.size()];
        int i = 0;
        for(Integer albumId : map.keySet()) {
            albumIds[i++] = albumId;
        }
        // One query fetches art for all ids. Each returned row replaces its key's null with a file
        // URI, or with null again when the art file is unusable.
        Cursor cur = MediaStoreQueries.queryAlbumArtByIds(context, albumIds);
        if(cur!=null) {
            try {
                int columnIndexArtistId = cur.getColumnIndexOrThrow(BaseColumns._ID);
                int columnIndexAlbumArt = cur.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM_ART);
                if (cur.moveToFirst()) {

                    int artistId = 0;
                    do {
                        artistId = cur.getInt(columnIndexArtistId);
                        map.put(artistId, getFileUri(cur.getString(columnIndexAlbumArt)));
                    } while (cur.moveToNext());
                }
                
            } finally {
                // The cursor is closed even when a column lookup throws.
                cur.close();
            }
        }
        return map;
    }

}
