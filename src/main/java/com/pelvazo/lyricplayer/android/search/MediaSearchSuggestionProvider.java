/*
 * Supplies search suggestion rows for media items. The content authority comes from a string
 * resource. Each item's icon, title and subtitle are chosen by checking whether it is an artist,
 * album, song or playlist. An unexpected type calls Assertions.fail and then falls back to 0 or an
 * empty string.
 */
package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.media.search.AbsMediaSearchSuggestionProvider;
import com.pelvazo.common.media.search.MediaSearchItems.AbsDbItem;
import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;
import com.pelvazo.common.media.search.MediaSearchItems.Album;
import com.pelvazo.common.media.search.MediaSearchItems.Artist;
import com.pelvazo.common.media.search.MediaSearchItems.Playlist;
import com.pelvazo.common.media.search.MediaSearchItems.Song;
import com.pelvazo.lyricplayer.R;

/**
 * Provider for search suggestions.
 */
public class MediaSearchSuggestionProvider extends AbsMediaSearchSuggestionProvider {

    @Override
    protected final String getAuthority() {
        return getContext().getString(R.string.media_search_suggestion_provider_authority);
    }

    @Override
    protected final int getItemId(final AbsItem item) {
        int id;
        if (item instanceof Artist) {
            // Artists share the album list icon, and playlists share the song list icon.
            id = R.drawable.icon_generic_album_list_dark;

        } else if (item instanceof Album) {
            id = R.drawable.icon_generic_album_list_dark;

        } else if (item instanceof Song) {
            id = R.drawable.icon_generic_song_list_dark;

        } else if (item instanceof Playlist) {
            id = R.drawable.icon_generic_song_list_dark;

        } else {
            Assertions.fail();
            // Fallback used if Assertions.fail returns rather than throwing.
            id = 0;
        }

        return id;
    }

    @Override
    protected final String getItemTitle(final AbsItem item) {
        String title;
        // Any AbsDbItem gives its name, so the title does not depend on the four subtypes.
        if (item instanceof AbsDbItem) {
            title = ((AbsDbItem) item).getName();

        } else {
            Assertions.fail();
            title = ""; //$NON-NLS-1$
        }

        return title;
    }

    @Override
    protected final String getItemSubtitle(final AbsItem item) {
        String subtitle;
        if (item instanceof Artist) {
            // Artists show an empty subtitle line.
            subtitle = ""; //$NON-NLS-1$

        } else if (item instanceof Album) {
            subtitle = ((Album) item).getArtist();

        } else if (item instanceof Song) {
            // Joined as "artist - album"; by Java string concatenation, a null part shows up as
            // "null".
            subtitle = ((Song) item).getArtist() + " - " + ((Song) item).getAlbum(); //$NON-NLS-1$

        } else if (item instanceof Playlist) {
            // The song count both selects the plural form and fills it in; for example, 12 picks
            // the form for 12 and inserts 12.
            subtitle = getContext().getResources().getQuantityString(R.plurals.N_songs, 
            		((Playlist) item).getSongCount(), ((Playlist) item).getSongCount());

        } else {
            Assertions.fail();
            subtitle = ""; //$NON-NLS-1$
        }

        return subtitle;
    }

}
