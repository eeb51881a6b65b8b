/*
 * Shows media search results for artists, albums, songs and playlists, and runs the actions chosen
 * for them. A tap goes to openItem, which pushes a library screen or plays the song. For the
 * context menu, getItems builds numbered actions for the row at selectedIndex, and onProgress runs
 * the chosen number against that same row. Because addSelectedItemToPlaylist, getItems and
 * onProgress all read selectedIndex, it must point at the pressed row before any of them runs.
 * Playback goes through the hosting MainTabbedActivity's player controller, so the host must be
 * that activity.
 */
package com.pelvazo.lyricplayer.android.search;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.cache.CursorUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.search.AbsMediaSearchAdapter;
import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.common.media.search.MediaSearchItems.AbsItem;
import com.pelvazo.common.media.search.MediaSearchItems.Album;
import com.pelvazo.common.media.search.MediaSearchItems.Artist;
import com.pelvazo.common.media.search.MediaSearchItems.Playlist;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.Song.SongNotFoundException;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.dialog.AddToPlaylistDialog;
import com.pelvazo.lyricplayer.android.common.dialog.InfoDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.common.media.search.AbsMediaSearchActivity;
import com.pelvazo.lyricplayer.android.library.AlbumsListActivity;
import com.pelvazo.lyricplayer.android.library.DialogExportAndAttachAlbumArt;
import com.pelvazo.lyricplayer.android.library.SongsListActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.AlbumActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.ArtistActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.SongActivity;

import java.util.ArrayList;

/**
 * Base for the media search activity.
 */
public abstract class MediaSearchActivityBase extends AbsMediaSearchActivity implements ItemListCallback {

    /**
     * Adapter position of the row the menu actions work on; it starts at 0, the first row.
     */
    int selectedIndex = 0;

    /**
     * Click callback passed to every adapter that createAdapter builds, so taps reach the listener
     * created with this fragment.
     */
    private ItemClickCallback itemCallback = new MediaItemClickListener(this);

    /**
     * Adds the songs of the selected item to the given playlist.
     */
    void addSelectedItemToPlaylist(final int playlistId) {
        // Starts as null so the finally block closes a cursor only when an artist or album query
        // actually ran.
        Cursor cursor = null;
        final AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
        int[] ids;
        try {
            if (item instanceof Artist) {
                // An artist's track ids are read from a track query that has the artist id in the
                // slot after the album slot used in the next branch.
                cursor = MediaStoreQueries.queryTracks(getActivity().getApplicationContext(), 0, item.getId(), 0, null);
                ids = CursorUtils.cursorToIntArray(cursor);
            } else if (item instanceof Album) {
                cursor = MediaStoreQueries.queryTracks(getActivity().getApplicationContext(), item.getId(), 0, 0, null);
                ids = CursorUtils.cursorToIntArray(cursor);
            } else if (item instanceof MediaSearchItems.Song) {
                // A single song needs no query, because its own id is the only track.
                ids = new int[] { item.getId() };
            } else {
                // Playlists and any other type give null, so the guard below adds nothing and
                // shows no toast.
                ids = null;
            }
        } finally {
            // The close happens in finally, so the cursor is released even if cursorToIntArray
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Skips null and empty id arrays, so an artist or album with no tracks changes no playlist
        // and shows no message.
        if (ids != null && ids.length > 0) {
            MediaStoreUtils.addToPlaylist(getActivity().getApplicationContext(), ids, playlistId);
            // The count picks the plural form and also fills it in; for example, 3 ids choose the
            // form for 3 and insert 3.
            final String message = getResources().getQuantityString(R.plurals.N_tracks_added_playlist, ids.length,
                    Integer.valueOf(ids.length));
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void openItem(final AbsItem item) {
        // The Bundle is filled only by the album and playlist branches, which pass it as fragment
        // arguments.
        final Bundle args = new Bundle();
        if (item instanceof Artist) {
            final AlbumsListActivity activity = new AlbumsListActivity();
            // Artists open their album list, keyed by artist id, with a null artist name.
            activity.setArtist(item.getId(), (String) null);
            getPager().push(activity);
        } else if (item instanceof Album) {
            final Album album = (Album)item;
            args.putInt("album_id", album.getId()); //$NON-NLS-1$
            args.putString("album", album.getName()); //$NON-NLS-1$
            args.putString("artist", album.getArtist()); //$NON-NLS-1$
            final SongsListActivity activity = new SongsListActivity();
            activity.setArguments(args);
            getPager().push(activity);
        } else if (item instanceof MediaSearchItems.Song) {
            try {
                // Plays the tapped song on its own as a one-element array; if the song is no
                // longer in the store, the tap does nothing.
                final Song[] songs = new Song[] {
                        new Song(getActivity().getApplicationContext(), item.getId())
                };
                ((MainTabbedActivity)getActivity()).createPlayerController().play(songs);
            } catch (final SongNotFoundException ex) {
                // song no longer exists
            }
        } else if (item instanceof Playlist) {
            // Playlists reuse the song list screen, given only the playlist id.
            args.putInt("playlist_id", item.getId()); //$NON-NLS-1$
            final SongsListActivity activity = new SongsListActivity();
            activity.setArguments(args);
            getPager().push(activity);
        } else {
            // Reached only by an item type outside the four handled here.
            Assertions.fail();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.list_scrollable_loading;
    }

    @Override
    protected final int getListId() {
        return R.id.text_no_results;
    }

    @Override
    protected final AbsMediaSearchAdapter createAdapter(final AbsItem[] items) {
        // Each new result set gets a fresh adapter, which shares the same click callback.
        return new MediaSearchAdapter(getActivity(), items, itemCallback);
    }

    // ItemListCallback
    @Override
    public final ArrayList<ItemInfo> getItems() {
        // Builds action codes in menu order for the selected row. For example, an album by
        // "<unknown>" gets 2, 1, 11 and 13. Any type not matched gets an empty list.
        final AbsItem item = (AbsItem)getListAdapter().getItem(selectedIndex);
        final ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
        if (item instanceof Artist) {
            final Artist artist = (Artist) item;
            list.add(new ItemInfo(2, R.string.shuffle_all_songs));
            list.add(new ItemInfo(1, R.string.add_to_playlist));
            // An artist literally named "<unknown>" gets no find-lyrics entry.
            if (!"<unknown>".equals(artist.getName())) //$NON-NLS-1$
            	list.add(new ItemInfo(14, R.string.find_lyrics));
            list.add(new ItemInfo(11, R.string.edit_tags));
        } else if (item instanceof Album) {
            final Album album = (Album)item;
            list.add(new ItemInfo(2, R.string.shuffle_all_songs));
            list.add(new ItemInfo(1, R.string.add_to_playlist));
            if (!"<unknown>".equals(album.getArtist())) //$NON-NLS-1$
            	list.add(new ItemInfo(14, R.string.find_lyrics));
            list.add(new ItemInfo(11, R.string.edit_tags));
            list.add(new ItemInfo(13, R.string.set_art_as));
        } else if (item instanceof MediaSearchItems.Song) {
        	final MediaSearchItems.Song song = (MediaSearchItems.Song)item;
            list.add(new ItemInfo(1, R.string.add_to_playlist));
            // Because the test uses OR, a song loses find-lyrics only when both its artist and its
            // name are "<unknown>".
            if (!"<unknown>".equals(song.getArtist()) || !"<unknown>".equals(song.getName())) //$NON-NLS-1$ //$NON-NLS-2$
            	list.add(new ItemInfo(14, R.string.find_lyrics));
            list.add(new ItemInfo(11, R.string.edit_tags));
            list.add(new ItemInfo(6, R.string.delete));
        } else if (item instanceof Playlist) {
            // Playlists use code 12 for shuffle and 3 for delete, not 2 and 6, so onProgress can
            // handle them without checking the item type.
            list.add(new ItemInfo(12, R.string.shuffle_all_songs));
            list.add(new ItemInfo(8, R.string.rename));
            list.add(new ItemInfo(3, R.string.delete));
        }
        return list;
    }

    @Override
    public final void onProgress(final int action) {
        // The action codes are the numbers built by getItems. Each case reads the current row at
        // selectedIndex when the case runs.
        switch (action) {
        case 1: {
            new AddToPlaylistDialog(getActivity(), new MediaSelectDialogListener(this)).showAddToPlaylist();
            break; 
        } case 6: {
        	// Delete confirmation worded for one item, with DeleteSongRunnable and
        	// RefreshMediaRunnable as the dialog's two actions.
        	InfoDialog idialog = new InfoDialog(getActivity());
        	StandardButtonDialogBase.showDialog(idialog,
                    getResources().getQuantityString(R.plurals.N_delete_items, 1), new DeleteSongRunnable(this), new RefreshMediaRunnable(this));
            break;
        } case 2: {
        	// Artists and albums start collection playback with their id in the matching slot;
        	// songs play alone. Playlists never reach this case, because they use code 12.
        	AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
            if (item instanceof Artist)
                playItems(item.getId(), 0, 0);
            else if (item instanceof Album)
                playItems(0, item.getId(), 0);
            else if (item instanceof MediaSearchItems.Song) {
            	try {
                    final Song[] songs = new Song[] {
                            new Song(getActivity().getApplicationContext(), ((MediaSearchItems.Song) item).getId())
                    };
                    ((MainTabbedActivity)getActivity()).createPlayerController().play(songs);
                } catch (final SongNotFoundException ex) {
                    // song no longer exists
                }
            }
            break;
        } case 8: {
            final AbsItem pl = (AbsItem) getListAdapter().getItem(selectedIndex);
            // Opens the rename dialog for the selected playlist's id.
            new AddToPlaylistDialog(getActivity(), new PlaylistDialogListener(this)).showPlaylistDialog(pl.getId());
            break;
        } case 3: {
        	InfoDialog idialog = new InfoDialog(getActivity());
        	StandardButtonDialogBase.showDialog(idialog,
        			getResources().getString(R.string.delete_playlist_confirmation), new DeletePlaylistRunnable(this), null);
            break;
        } case 12: {
        	AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
        	// Shuffles the playlist by putting its id in the third playItems slot.
        	playItems(0, 0, item.getId());
        	break;
        } case 11: {
        	AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
        	// Opens the tag editor that matches the item type. Other types push nothing.
        	if (item instanceof Artist) {
        		final int id = item.getId();
            	final ArtistActivity activity = new ArtistActivity();
            	activity.setArtistId(id);
    			getPager().push(activity);
        	} else if (item instanceof Album) {
        		final int id = item.getId();
            	final AlbumActivity activity = new AlbumActivity();
            	activity.setAlbumId(id);
    			getPager().push(activity);
        	} else if (item instanceof MediaSearchItems.Song) {
        		final int id = item.getId();
            	final SongActivity activity = new SongActivity();
            	activity.setSongId(id);
    			getPager().push(activity);
        	}
			break;
        }
        case 13: {
        	AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
        	final int id = item.getId();
        	final DialogExportAndAttachAlbumArt dialog = new DialogExportAndAttachAlbumArt();
        	dialog.setAlbumId(id);
        	((MainTabbedActivity)getActivity()).getViewPagerManager().push(dialog);
			break;
        }
        case 14:
        	// Find lyrics checks only for null here; the "<unknown>" names were already filtered
        	// out in getItems. Artists and albums leave title null, so the lyric search gets an
        	// artist only.
        	final AbsItem item = (AbsItem) getListAdapter().getItem(selectedIndex);
			String artist = null;
        	String title = null;
        	boolean valid;
        	if (item instanceof MediaSearchItems.Song) {
        		final MediaSearchItems.Song song = (MediaSearchItems.Song) item;
        		artist = song.getArtist();
        		title = song.getName();
        		// A song qualifies if at least one of artist and title is non-null.
        		valid = (artist != null) || (title != null);
        	} else if (item instanceof Artist) {
        		artist = ((Artist) item).getName();
        		valid = artist != null;
        	} else if (item instanceof Album) {
        		artist = ((Album) item).getArtist();
        		valid = artist != null;
        	} else {
        		valid = false;
        	}
			if (valid) {
				final LyricsSearchActivity searchFragment = new LyricsSearchActivity();
				searchFragment.setSearchArguments(artist, title);
    			getPager().push(searchFragment);
			}
        	break;
        case 7: 
        	final int id = ((AbsItem)getListAdapter().getItem(selectedIndex)).getId();
            // setAsRingtone returns the song title on success and null on failure, which chooses
            // between the two messages.
            final String title1 = MediaStoreUtils.setAsRingtone(getActivity().getApplicationContext(), id);
            if (title1 != null) {
            	Toast.makeText(getActivity(), getString(R.string.ringtone_set, new Object[] { title1 }), Toast.LENGTH_SHORT)
                .show();
            } else {
            	Toast.makeText(getActivity(), getString(R.string.ringtone_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Callers fill one of the three id slots and pass 0 in the others; for example, album 42
     * becomes playCollection(0, 42, 0, true, null, 0, 0).
     */
    private void playItems(final int artistId, final int albumId, final int playlistId) {
        ((MainTabbedActivity)getActivity()).createPlayerController().playCollection(artistId, albumId, playlistId, true, null, 0, 0);
    }

}
