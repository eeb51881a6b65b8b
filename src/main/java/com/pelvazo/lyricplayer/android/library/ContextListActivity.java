/*
 * Shows a list or grid of media-store artists, albums, songs or playlists and drives a popup menu
 * for each row. A row tap records the item id in selection and opens the menu. getItems builds the
 * menu entries from column and that id, and onProgress carries out the chosen entry code against
 * the same selection. Actions that change data end in the subclass's reloadData, and the
 * storage-delete dialog reports back through onResult under request code 1. In grid mode the grid
 * view and its adapter are held here and re-attached whenever the layout is rebuilt; list mode
 * defers to the base list fragment.
 */
package com.pelvazo.lyricplayer.android.library;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.cache.CursorUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.dialog.AddToPlaylistDialog;
import com.pelvazo.lyricplayer.android.common.dialog.InfoDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.tageditor.activity.AlbumActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.ArtistActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.SongActivity;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public abstract class ContextListActivity extends AbsListFragment implements ItemListCallback, ResultCallback {
    // kind of the listed items: 1 artist, 2 album, 3 song, 4 playlist
    int column = 3;
    /**
     * Playlist the listed songs belong to. Above 0 it puts remove instead of add-to-playlist in
     * the menu and lets a tap read the row's row_id.
     */
    private int playlistId = 0;
    private int listPosition;
    /**
     * Filled by onRowTapped before the menu opens, then read by getItems, onProgress,
     * addToPlaylist and deleteSelected.
     */
    final SelectionRange selection = new SelectionRange();
    private Bundle savedState = null;
    private final Handler handler = new Handler();

    /**
     * Expands the selection into track ids. An album id goes in queryTracks' first id slot and an
     * artist id in the second, and a song is its own single id. Any other column gives null, so
     * nothing is added and no toast appears. For an album with 12 tracks, the toast gets 12 both
     * as the plural quantity and as the format argument.
     */
    final void addToPlaylist(final int targetPlaylistId) {
        Cursor cursor = null;
        int[] ids;
        try {
            if (column == 2) {
                cursor = MediaStoreQueries.queryTracks(getActivity().getApplicationContext(), selection.getStart(), 0, 0, null);
                ids = CursorUtils.cursorToIntArray(cursor);
            } else if (column == 1) {
                cursor = MediaStoreQueries.queryTracks(getActivity().getApplicationContext(), 0, selection.getStart(), 0, null);
                ids = CursorUtils.cursorToIntArray(cursor);
            } else if (column == 3) {
                ids = new int[] {
                        selection.getStart()
                };
            } else {
                ids = null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty query result is skipped just like null.
        if (ids != null && ids.length > 0) {
            MediaStoreUtils.addToPlaylist(getActivity().getApplicationContext(), ids, targetPlaylistId);
            final String msg = getResources().getQuantityString(StringCountIds.N_tracks_added_playlist,
                    ids.length, ids.length);
            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // hide the empty view
        getView().findViewById(android.R.id.empty ).setVisibility(View.GONE);
        getListView().setTextFilterEnabled(true);
        savedState = savedInstanceState;
        // Falls back to the fragment arguments, so a fresh fragment and a restored one both reach
        // onArgumentsReady. With neither, the hook is not called.
        if (savedState == null) savedState = getArguments();
        if (savedState != null ) onArgumentsReady(savedState);
    }

    @Override
    protected final View createRotatedView(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(isGridMode() ? Layouts.my_music_grid : Layouts.my_music_list, container, false);
    }

    @Override
    protected void onLayoutReady(final Bundle state, final boolean isReused) {
        // Only grid mode needs work here; the list view is handled by the base fragment.
        if (isGridMode()) {
            // Takes the scroll state from the previous grid before findView replaces it, so a
            // rebuilt layout keeps its position.
            Parcelable maintainedGridScrollState = null;
            if (gridView != null) {
                maintainedGridScrollState = gridView.onSaveInstanceState();
            }
            gridView = (GridView) findView(IdRes.grid);
            gridView.setOnItemClickListener(new ContextItemClickListener(this));
            // Clears gridAdapter first, so setListAdapter stores it again and attaches it to the
            // new grid view.
            if (gridAdapter != null) {
                final ListAdapter adapter = gridAdapter;
                gridAdapter = null;
                setListAdapter(adapter);
            }
            // Restored only after the adapter is attached, so the saved position has items to land
            // on.
            if (maintainedGridScrollState != null) {
                gridView.onRestoreInstanceState(maintainedGridScrollState);
            }
        }
    }

    public final int getHeaderCount() {
        // The grid has no header views, so this is 0 in grid mode.
        return isGridMode() ? 0 : getListView().getHeaderViewsCount();
    }

    @Override
    public final void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // Hands the tapped position and row id on to the subclass.
        onItemChosen(position, id);
    }

    protected boolean isGridMode() {
        return false;
    }

    @Override
    public void setListAdapter(final ListAdapter adapter) {
        // Grid mode needs gridView set by onLayoutReady first; before that, this call throws
        // NullPointerException.
        if (isGridMode()) {
            gridAdapter = adapter;
            gridView.setAdapter(adapter);
        } else {
            super.setListAdapter(adapter);
        }
    }

    @Override
    public final ListAdapter getListAdapter() {
        return isGridMode() ? gridAdapter : super.getListAdapter();
    }

    public final AbsListView getAbsListView() {
        return isGridMode() ? gridView : getListView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remembered so onResume can scroll the list back to the same first row.
        listPosition = getListView().getFirstVisiblePosition();

        // Stops any song lookup started from the menu, asking for interruption.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final ListView l = getListView();
        if (l != null) {
            l.setSelection(listPosition);
        }
    }

    /**
     * Hook for subclasses, called from onActivityCreated with the saved state or the arguments.
     */
    protected void onArgumentsReady(final Bundle savedState) {

    }

    protected final void setColumn(final int col) {
        column = col;
    }

    protected final void setPlaylistId(final int id) {
        playlistId = id;
    }

    protected final int getPlaylistId() {
        return playlistId;
    }

    private void sendPlaybackAction(final int itemType) {
        // Exactly one id is set from the selection according to column, and the rest stay 0. A
        // column outside 1 to 4, such as 5, leaves all four at 0. For code 17 on album 42 the call
        // becomes queueTracks(0, 42, 0, 0, 1).
        int songId = 0, albumId = 0, artistId = 0, playlistId = 0;
        switch (column) {
            case 1:
                artistId = selection.getStart();
                break;
            case 2:
                albumId = selection.getStart();
                break;
            case 3:
                songId = selection.getStart();
                break;
            case 4:
                playlistId = selection.getStart();
                break;
        }

        // 0 queues the tracks next, 1 adds them to the end of the queue
        int append = 1;
        // Only code 16 queues next; 17 and any other code append.
        switch (itemType) {
            case 16:
                append = 0;
                break;
        }

        ((MainTabbedActivity)getActivity()).createPlayerController().queueTracks(songId, albumId, artistId, playlistId, append);
    }

    protected final void playSelection(final int artistId, final int albumId, final int playlistId) {
        ((MainTabbedActivity)getActivity()).createPlayerController().playTracks(artistId, albumId, playlistId, true, null, -1, 0);
    }

    @Override
    public void onProgress(final int itemType) {
        // Carries out the code of a chosen menu entry, as built by getItems, against the current
        // selection.
        switch (itemType) {
            case 1:
                // add to playlist
                new AddToPlaylistDialog(getActivity(), new ContextPlaylistDialogListener(this)).showAddToPlaylist();
                break;
            case 3:
                // delete playlist
                final InfoDialog dlg = new InfoDialog(getActivity());
                final String title = getResources().getString(StringResources.delete_playlist_confirmation);
                StandardButtonDialogBase.showDialog(dlg, title, new PlaylistsDeletedNotifier(this), null);
                break;
            case 8:
                // rename playlist
                new AddToPlaylistDialog(getActivity(), new ContextMediaDialogListener(this))
                    .showPlaylistDialog(selection.getStart());
                break;
            case 4:
                // remove from playlist
                if (selection.getEnd() > 0) {
                    final int[] ids = new int[] {
                            selection.getEnd()
                    };
                    final int entries = MediaStoreUtils.removeFromPlaylistById(getActivity().getApplicationContext(), ids,
                            playlistId);

                    if (entries > 0) {
                        // successful delete
                        final String msg = getResources().getQuantityString(StringCountIds.N_tracks_deleted_from_playlist,
                                entries, entries);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                    // reload list, regardless
                    reloadData();
                }
                break;
            case 16:
            case 17:
                // add next to queue / add to end of queue
                sendPlaybackAction(itemType);
                break;
            case 11:
                // edit tags
                switch (column) {
                    case 1:
                        final int artId = selection.getStart();
                        final ArtistActivity artActivity = new ArtistActivity();
                        artActivity.setArtistId(artId);
                        getPager().addPage(artActivity);
                    break;
                    case 2:
                        final int albumId = selection.getStart();
                        final AlbumActivity albumActivity = new AlbumActivity();
                        albumActivity.setAlbumId(albumId);
                        getPager().addPage(albumActivity);
                    break;
                    case 3:
                    case 5:
                        final int songId = selection.getStart();
                        final SongActivity songActivity = new SongActivity();
                        songActivity.setSongId(songId);
                        getPager().addPage(songActivity);
                    break;
                }
                break;
            case 6:
                // delete, after confirmation
                final String desc = getResources().getQuantityString(StringCountIds.N_delete_items, 1);
                StandardButtonDialogBase.showDialog(new InfoDialog(getActivity()), desc, new ReloadRunnable(this),
                        new UpdateRunnable(this));
                break;
            case 7:
                // set as ringtone
                final String ringtoneSet = MediaStoreUtils.setAsRingtone(getActivity()
                        .getApplicationContext(), selection.getStart());
                // setAsRingtone returns text that is formatted into the success message, or null
                // on failure.
                if (ringtoneSet != null) {
                    final String ringtoneMsg = getString(StringResources.ringtone_set, ringtoneSet);
                    Toast.makeText(getActivity(), ringtoneMsg, Toast.LENGTH_SHORT).show();
                } else {
                    final String ringtoneMsg = getString(StringResources.ringtone_failed);
                    Toast.makeText(getActivity(), ringtoneMsg, Toast.LENGTH_SHORT).show();
                }
            break;
            case 19:
                // get this ringtone
                startLoadTask(new RingtoneSongListener(this), selection.getStart());
                break;
            case 13: {
                final DialogExportAndAttachAlbumArt dlgAlbumArt = new DialogExportAndAttachAlbumArt();
                dlgAlbumArt.setItemId(selection.getStart());
                ((MainTabbedActivity)getActivity()).getViewPagerManager().showDialog(dlgAlbumArt);
            } break;
            case 14:
                // Only songs and column 5 start a search; other columns do nothing.
                switch (column) {
                    case 3:
                    case 5: {
                    	startLoadTask(new SongSearchListener(this), selection.getStart());
                    }break;
                }

                break;
            case 2: {
                // songs are handed to the subclass, artists and albums are played
                if (column == 3) {
                    onRowSelected(selection.getStart());
                    // This break leaves the whole outer switch, so a song is never also played
                    // below.
                    break;
                }
                int artistId = 0, albumId = 0;
                if (column == 2) {
                    albumId = selection.getStart();
                } else if (column == 1) {
                    artistId = selection.getStart();
                }
                playSelection(artistId, albumId, 0);
            } break;
            case 12:
                // shuffle all songs of the playlist
                if (column == 4 && hasSongs(selection.getStart())) {
                    // hasSongs queries again here, so an empty playlist is never played.
                    playSelection(0, 0, selection.getStart());
                }
                break;
        }
    }

    /**
     * Opens the storage-removal dialog only while resumed, and only for an artist, album or song
     * id above 0. Playlists and column 5 leave all three at 0, so nothing happens. The dialog's
     * result returns to onResult under request code 1.
     */
    protected final void deleteSelected() {
        final int id = selection.getStart();
        if (isResumed()) {

            int artistId = 0, albumId = 0, songId = 0;
            switch (column) {
                case 1:
                    artistId = id;
                    break;
                case 2:
                    albumId = id;
                    break;
                case 3:
                    songId = id;
                    break;
            }

            if (artistId > 0 || albumId > 0 || songId > 0) {
                final DialogRemoveSongsFromStorage frag = new DialogRemoveSongsFromStorage();
                frag.setTargets(artistId, albumId, songId);
                getPager().startForResult(frag, this, 1);
            }
        }
    }

    /**
     * Stores the tapped id with -1 as the second value, then opens the popup menu. Negative ids
     * are ignored, except -542546 in the playlist column.
     */
    protected final void onRowTapped(final View v, final int position, final int rawPos) {
        selection.setRange(position, -1);

        if (selection.getStart() >= 0 || (column == 4 && selection.getStart() == -542546)) {

            // In a playlist's song list, the adapter row's row_id replaces the -1. Case 4 of
            // onProgress needs that value to remove the entry.
            if (column == 3 && playlistId > 0) {
                // If the item is not a Cursor or has no row_id column, the -1 stays and the menu
                // still opens; only removal is lost.
                try {
                    final Cursor c = (Cursor) getListAdapter().getItem(rawPos);
                    final int id = c.getInt(c.getColumnIndexOrThrow("row_id"));

                    selection.setRange(position, id);
                }

                catch (final Exception e) {
                    // fail gracefully (i.e. only this part)
                }
            }
            showPopupMenu(this, v);
        }
    }

    /** A row's menu button: the row's id and its position in the adapter. */
    final void onItemDrop(final View v, final int id, final int position) {
        // The id goes in as onRowTapped's first argument and the adapter position as its raw
        // position, matching how onRowTapped uses them.
        onRowTapped(v, id, position);
    }

    /**
     * Hook for subclasses, reached from menu code 2 when a song is chosen.
     */
    protected void onRowSelected(final int id) {

    }

    @Override
    public ArrayList<ItemInfo> getItems() {
        // Menu order follows insertion order. Each code must match a case in onProgress;
        // playlists use 3 for delete instead of 6.
        final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

        switch (column) {
            case 1:
                items.add(new ItemInfo(16, StringResources.add_next_to_queue));
                items.add(new ItemInfo(17, StringResources.add_to_end_of_queue));
                items.add(new ItemInfo(1, StringResources.add_to_playlist));
                items.add(new ItemInfo(11, StringResources.edit_tags));

                items.add(new ItemInfo(6, StringResources.delete));
                break;

            case 2:
                items.add(new ItemInfo(16, StringResources.add_next_to_queue));
                items.add(new ItemInfo(17, StringResources.add_to_end_of_queue));
                if (playlistId > 0) {
                    items.add(new ItemInfo(4, StringResources.remove));
                } else {
                    items.add(new ItemInfo(1, StringResources.add_to_playlist));
                }
                items.add(new ItemInfo(11, StringResources.edit_tags));
                items.add(new ItemInfo(6, StringResources.delete));

                break;

            case 3:
                items.add(new ItemInfo(16, StringResources.add_next_to_queue));
                items.add(new ItemInfo(17, StringResources.add_to_end_of_queue));
                if (playlistId > 0) {
                    items.add(new ItemInfo(4, StringResources.remove));
                } else {
                    items.add(new ItemInfo(1, StringResources.add_to_playlist));
                }
                items.add(new ItemInfo(11, StringResources.edit_tags));
                items.add(new ItemInfo(6, StringResources.delete));

                ((MainTabbedActivity)getActivity()).getApplication();
                items.add(new ItemInfo(19, StringResources.get_this_ringtone));
                break;

            case 4:

                // Runs a media-store query each time the playlist menu is built. Empty playlists
                // get no shuffle or queue entries.
                if (hasSongs(selection.getStart())) {
                    items.add(new ItemInfo(12, StringResources.shuffle_all_songs));
                    items.add(new ItemInfo(16, StringResources.add_next_to_queue));
                    items.add(new ItemInfo(17, StringResources.add_to_end_of_queue));
                }

                // The -542546 entry never gets rename or delete.
                if (selection.getStart() != -542546) {
                    items.add(new ItemInfo(8, StringResources.rename));
                    items.add(new ItemInfo(3, StringResources.delete));
                }
                break;
        }
        return items;
    }

    /**
     * For -542546 it queries by search with null instead of by playlist. A null cursor, or one
     * with no rows, gives false, and the cursor is closed before returning.
     */
    private boolean hasSongs(final int playlistId) {
        Cursor songCursor = null;
        if (playlistId != -542546) {
            songCursor = MediaStoreQueries.queryTracks(getActivity().getApplicationContext(), -1, -1, playlistId, null);
        } else {
            songCursor = MediaStoreQueries
                    .queryTracksBySearch(getActivity().getApplicationContext(), null);
        }

        if (songCursor != null) {
            try {
                if (songCursor.moveToNext()) {
                    return true;
                }
            } finally {
                songCursor.close();
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
        boolean handled = false;
        if(item.getItemId() == IdRes.menu_shuffle_all) {
            ((MainTabbedActivity)getActivity()).createPlayerController().shuffleAll(true);
            handled = true;
        } else handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public final void onResult(final int fragCode, final int resultCode, final Bundle data) {
        // Code 1 is the request code deleteSelected passes to startForResult. Only RESULT_OK
        // reloads, so a cancelled delete leaves the list as it is.
        if (fragCode == 1) {
            // delete operation returned from fragment
            switch (resultCode) {
                case Activity.RESULT_OK:
                    reloadData();
                break;

                default:
                    break;
            }
        }
    }

    /**
     * At most one song lookup is tracked: startLoadTask replaces it and onPause cancels it.
     */
    private SongLoader loadTask;

    private void startLoadTask(final SongSelectionListener listener, final int id) {
        // The previous lookup is cancelled without interruption before the new one starts.
        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }

        loadTask = new SongLoader(getActivity().getApplicationContext(), listener, id);
        loadTask.execute();
    }

    /**
     * Refreshes the list after data changes; called after a playlist removal and after a confirmed
     * delete.
     */
    abstract protected void reloadData();

    /**
     * Receives taps on list rows with the position and id as the list view reports them.
     */
    public abstract void onItemChosen(int position, long id);

    /**
     * Held here because the base fragment manages only a ListView. onLayoutReady and
     * setListAdapter replace both.
     */
    private GridView gridView;
    private ListAdapter gridAdapter;

}
