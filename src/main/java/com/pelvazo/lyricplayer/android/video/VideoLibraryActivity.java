/*
 * Shows the saved videos from the video library database, with a popup menu on each row for
 * removal. Every resume opens the database and a cursor through reload, and every pause closes
 * both, so the cursor lives only while the fragment is resumed. Tapping a row plays the whole list
 * from that row; the list is read once into an array that is dropped whenever the adapter changes.
 */
package com.pelvazo.lyricplayer.android.video;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.Video;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.CursorItemMenuListener;
import com.pelvazo.lyricplayer.android.adapters.VideoCursorAdapter;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Lists the videos saved in the video library.
 */
public class VideoLibraryActivity extends AbsListFragment {
    /**
     * Owned by this fragment between reload and closeResources, and null while paused.
     */
    private SQLiteDatabase database;
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(Layouts.list_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Text for the list's empty view, which applies when reload sets no adapter.
        TextView empty = (TextView) findView(android.R.id.empty);
        empty.setText(StringResources.vid_lib_empty);
    }

    @Override
    public final String getTitle(boolean f) {
        return null;
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.VIDEO_FAVORITES;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onPause() {
        closeResources();
        super.onPause();
    }

    /**
     * The cursor is closed before the database it came from, and both fields are set to null so a
     * second call does nothing.
     */
    private void closeResources() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        if (database != null) {
            database.close();
            database = null;
        }
    }

    final void reload() {
        // Closing the previous cursor and database first means a reload while resumed, such as
        // after a removal, does not leave them open.
        closeResources();

        Context context = getActivity().getApplicationContext();
        database = VideoLibraryDb.openDatabase(context, true);
        cursor = null;
        cursor = VideoLibraryDb.queryVideos(database);

        // A null or empty cursor leaves the list without an adapter; the cursor stays open until
        // the next closeResources.
        if (cursor != null && cursor.getCount() > 0) {
            MainTabbedActivity main = (MainTabbedActivity) getActivity();

            setListAdapter(new VideoCursorAdapter(getActivity(),
                    main.getCacheManager().getRemoteImageLoader(), cursor, itemListener));
        } else {
            setListAdapter(null);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        MainTabbedActivity main = (MainTabbedActivity) getActivity();
        // The position indexes the array from getVideos, which is read from the cursor the adapter
        // shows, so the row and the video line up.
        main.createPlayerController().playVideos(getVideos(), position);
    }

    private Video[] videos;
    /**
     * Reads every row once from the adapter's cursor and caches it. A VideoCursorAdapter must be
     * installed, which reload does only for a non-empty library.
     */
    final Video[] getVideos() {
        if (videos == null) {
            VideoCursorAdapter adapter = (VideoCursorAdapter) getListAdapter();
            videos = VideoLibraryDb.readVideos(adapter.getCursor());
        }
        return videos;
    }

    @Override
    public final void setListAdapter(ListAdapter adapter) {
        // Clearing the cache on every adapter change stops getVideos from returning videos from a
        // cursor that has since been replaced.
        super.setListAdapter(adapter);
        videos = null;
    }

    /**
     * Created along with this fragment; it opens the remove menu for a row.
     */
    private CursorItemMenuListener itemListener = new VideoLibraryItemListener(this);
}
