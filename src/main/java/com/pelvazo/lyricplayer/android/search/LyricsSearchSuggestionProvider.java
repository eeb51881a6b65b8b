/*
 * Serves search suggestion and shortcut URIs under the authority held in a string resource, but
 * returns no rows for them. onCreate maps suggestion query paths to code 0 and shortcut paths to
 * code 1; query and getType both match against it and reject any other URI. Insert, update and
 * delete are unsupported, so the provider is read-only.
 */
package com.pelvazo.lyricplayer.android.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Search suggestion provider; it recognizes the suggestion URIs but supplies no suggestions.
 */
public class LyricsSearchSuggestionProvider extends ContentProvider
{
	/**
	 * Built in onCreate; query and getType need it set.
	 */
	private UriMatcher uriMatcher = null;

    @Override
    public boolean onCreate()
    {

    	// Create UriMatcher: 0 matches suggestion queries, 1 matches shortcuts
    	UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    	// All four suggestion query path forms map to code 0, which getType reports with the
    	// suggestion MIME type.
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY, 0);
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "?*/*", 0);
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "?*", 0);

    	// Shortcut paths map to code 1, which getType reports with the shortcut MIME type.
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_SHORTCUT, 1);
    	matcher.addURI(getAuthority(), SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 1);
    	uriMatcher = matcher;

      return true;
    }
    
    private String getAuthority() {
    	// The authority is read from resources each time, so the matcher uses whatever value the
    	// resource holds.
    	final String authority = this.getContext().getString(StringResources.lyrics_search_suggestion_provider_authority);
    	return authority;
    }

    @Override
    public Cursor query(Uri uri, final String[] projection,
    					final String selection_not_used, final String[] selectionArgs_not_used,
                        final String sortOrder)
    {
      new StringBuilder("LyricsSearchSuggestionProvider:query: ").append(uri);

    	switch(uriMatcher.match(uri))
      {
      	case 0:
        case 1:
          // Both known URI kinds return a null cursor, so no suggestions are ever listed.
          return null;
        // A URI that matches neither code is rejected rather than answered.
        default : throw new IllegalArgumentException("Unknown URL " + uri);
      }
    }

    @Override
    public int update(Uri uri, final ContentValues values_not_used,
    				  final String selection_not_used, final String[] selectionArgs_not_used)
    {
      // Writes are unsupported.
      throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, final String selection, final String[] selectionArgs)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, final ContentValues values_not_used)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri)
    {
      String contentType = "";
      // The MIME type follows the match code, and an unknown URI throws as in query.
      switch(uriMatcher.match(uri))
      {
          case 0:
            contentType = SearchManager.SUGGEST_MIME_TYPE;
          break;
          case 1:
            contentType = SearchManager.SHORTCUT_MIME_TYPE;
          break;
          default:
            throw new IllegalArgumentException("Unknown URL " + uri);
      }
      return contentType;
    }
}
