/*
 * Shows the locally stored preview history for one store. A QueryCursorLoader reads the
 * "preview_history" table, filtered by store_name and sorted newest first. onActivityCreated picks
 * the store name, installs a PreviewHistoryAdapter and restarts loader 0. The loader callbacks
 * then show a header message while loading, swap the cursor into the adapter, and show an empty
 * message when no rows come back. Tapping a row, or picking the preview option, turns the entry
 * into a Song for ListenersTool.showSong. The find-lyrics option pushes a lyrics search.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.cache.QueryCursorLoader;
import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.PreviewHistoryAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.common.db.HistoryEntry;
import com.pelvazo.lyricplayer.android.common.db.PreviewHistoryDb;
import com.pelvazo.lyricplayer.android.library.DragDropListener;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class PreviewsHistoryActivity extends TopMessageListActivityAbs implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Built with this screen in the constructor and passed to the adapter created in
     * onActivityCreated.
     */
    private final DragDropListener historyListener;
    /**
     * The selection argument for the history query. It must be set before the loader restarts, or
     * the query uses a stale or null value.
     */
    private String storeName;

    public PreviewsHistoryActivity() {
        historyListener = new PreviewsHistoryItemListener(this);
    }

    /**
     * Two options in fixed order, preview and then find lyrics. Their string resource ids double
     * as the option ids matched in onItemOptionSelected.
     */
    static ArrayList<ItemInfo> getItemOptions(PreviewsHistoryActivity activity) {
        ArrayList<ItemInfo> options = new ArrayList<>();
        options.add(new ItemInfo(activity.getActivity(), StringResources.preview));
        options.add(new ItemInfo(activity.getActivity(), StringResources.find_lyrics));
        return options;
    }

    /**
     * Any optionId other than the two resource ids does nothing.
     */
    static void onItemOptionSelected(PreviewsHistoryActivity activity, HistoryEntry entry, int optionId) {
        if (optionId == StringResources.preview) {
            activity.playPreview(entry);
        } else if (optionId == StringResources.find_lyrics) {
            LyricsSearchActivity search = new LyricsSearchActivity();
            search.setSearchArguments(entry.artist, entry.song);
            // The lyrics search gets the entry's artist and song title and opens on this screen's
            // pager.
            activity.getPager().push(search);
        }
    }

    public void onLoadFinished(Loader<Cursor> loaders, Cursor cursor) {
        ListAdapter adapter = getListAdapter();
        if (adapter instanceof PreviewHistoryAdapter) {
            ((PreviewHistoryAdapter) adapter).swapCursor(cursor);
        }
        boolean empty;
        // A cursor with zero rows shows the empty message. The header message is hidden in both
        // cases.
        if (cursor.getCount() <= 0) {
            empty = true;
        } else {
            empty = false;
        }
        if (empty) {
            showEmptyMessage();
        }
        hideHeaderMessage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LookupIntentProvider provider = ((MainTabbedActivity) getActivity()).getRemoteServiceClient();
        // Without a remote service client the name is empty, unless the arguments override it
        // below.
        String storeName = provider != null ? provider.getName() : "";
        this.storeName = storeName;
        setListAdapter(new PreviewHistoryAdapter(getActivity(),
                ((MainTabbedActivity) getActivity()).getCacheManager().getRemoteImageLoader(), historyListener));
        Bundle args;
        // After recreation, the saved state replaces the original arguments as the source of
        // "store_name".
        if (savedInstanceState == null) {
            args = getArguments();
        } else {
            args = savedInstanceState;
        }
        applyArguments(args);
        getListView().setBackgroundResource(Drawable2.bg_light_gradient);
        // restartLoader discards any existing loader with id 0, so a new query runs with the
        // storeName set above.
        getLoaderManager().restartLoader(0, null, this);
    }

    /** A store name in the arguments or saved state ("store_name") takes the place of the current store's. */
    private void applyArguments(Bundle args) {
        if (args != null && args.containsKey("store_name")) {
            storeName = args.getString("store_name");
        }
    }

    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (getListAdapter() instanceof PreviewHistoryAdapter) {
            HistoryEntry entry = ((PreviewHistoryAdapter) getListAdapter()).getEntry(position);
            // A position with no entry is ignored.
            if (entry != null) {
                playPreview(entry);
            }
        }
    }

    private void playPreview(HistoryEntry entry) {
        // Copies artist, title, album and remote song id from the history row into a new Song.
        Song song = new Song();
        song.artist = entry.artist;
        song.title = entry.song;
        song.album = entry.album;
        song.remoteId = entry.songId;
        ListenersTool.showSong((MainTabbedActivity) getActivity(), song);
    }

    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.PREVIEWS_HISTORY;
    }

    protected final String getEmptyMessage() {
        return getString(StringResources.no_previews);
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Shows the header message while the query runs. onLoadFinished hides it again.
        showHeaderMessage();
        Context applicationContext = getActivity().getApplicationContext();
        // Selects rows whose store_name equals storeName, ordered by timestamp with the newest
        // first.
        return new QueryCursorLoader(applicationContext, PreviewHistoryDb.getHelper(applicationContext), "preview_history", null, "store_name=?",
                new String[] { storeName }, "timestamp desc", null);
    }

    public void onLoaderReset(Loader<Cursor> loaders) {
        ListAdapter adapter = getListAdapter();
        if (adapter instanceof PreviewHistoryAdapter) {
            ((PreviewHistoryAdapter) adapter).swapCursor(null);
        }
    }

    public final String getTitle(boolean otherUser) {
        return getString(StringResources.my_previews);
    }
}
