/*
 * Fills the basic page of the album tag editor with two autocomplete fields, album and artist,
 * taken from the AlbumInfo that getAlbumInfo returns. Each field gets suggestions from a media
 * store query, a text watcher of its own and one shared enter key listener. With null album info,
 * neither field is filled or wired to listeners.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.EntityAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.tageditor.common.AlbumInfo;

public class AlbumBasicActivity extends AbsAlbumActivity {
    
    @Override
    public final String getTitle(boolean shortForm) {
        return getString(R.string.tag_editor_basic);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_editor_album_basic, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        AlbumInfo album = getAlbumInfo();

        if (album != null) {
            // Initialize basic tags autocomplete.
  
            // Set text to the album info, then install the watcher.
            AutoCompleteTextView theAlbumTextView =
                (AutoCompleteTextView) findView(R.id.album);
            // The album field is filled from getArtistName and the artist field below from
            // getAlbumName, the same pairing the art page uses when it builds its lookup.
            String albumName = album.getArtistName();
            // setText runs before addTextChangedListener, so the initial value does not reach the
            // save watcher; putting the listener first would fire it on load.
            theAlbumTextView.setText(albumName);

            // Suggestions come from a query run once here with the initial name; this method does
            // not rerun MediaStoreQueries as the user types.
            Context appContext = getActivity().getApplicationContext();

            // Set an adapter that suggests values as they are typed.
            theAlbumTextView.setAdapter(
                new EntityAdapter(appContext,
                                  MediaStoreQueries.queryAlbums(appContext, albumName),
                                  EntityAdapter.EntityType.ALBUM));

            // Set listener for when values are changed.
            theAlbumTextView.addTextChangedListener(new AlbumBasicSaveWatcher(this));

            // The artist is initialized the same way as the album.
            AutoCompleteTextView theArtistTextView =
                (AutoCompleteTextView) findView(R.id.artist);
            String artistName = album.getAlbumName();
            theArtistTextView.setText(artistName);
            theArtistTextView.setAdapter(
                new EntityAdapter(appContext,
                                  MediaStoreQueries.queryArtists(appContext, artistName),
                                  EntityAdapter.EntityType.ARTIST));
            // The artist field gets a different watcher type from the album field; it is also
            // added after setText, so loading the text does not trigger it.
            theArtistTextView.addTextChangedListener(new AlbumBasicFilterWatcher(this));

            // The same listener is used for both.
            AlbumBasicEnterKeyListener listener = new AlbumBasicEnterKeyListener(this);
            theArtistTextView.setOnKeyListener(listener);
            theAlbumTextView.setOnKeyListener(listener);
                  
        }
    }
    
    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.TAGS_BASIC;
    }
}
