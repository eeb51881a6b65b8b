/*
 * Shows the video tab's start list: a search form and, when the app config enables SSO, a row
 * counting local videos. A DelegatingAdapter builds each row through SearchViewFactory, which also
 * sets artistField and titleField and wires them to the search listeners. The adapter is rebuilt
 * on every resume and whenever VideoConnectionListener reports a finished media scan, so the
 * counts are read again. Typed text survives recreation through onSaveInstanceState and
 * savedState.
 */
package com.pelvazo.lyricplayer.android.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvazo.common.events.MediaScannerReceiver;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.AdapterEntry;
import com.pelvazo.lyricplayer.android.adapters.DelegatingAdapter;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;

public class MainVideoActivity extends AbsListFragment {
    /**
     * Created together with this fragment so the factory can read and replace artistField,
     * titleField and savedState when it builds the search row.
     */
    private ViewFactory viewFactory = new SearchViewFactory(this);
    /**
     * Both are null until the search row is first built, and SearchViewFactory swaps in new
     * EditText instances each time it rebuilds that row.
     */
    EditText artistField, titleField;
    Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(Layouts.list_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for SearchViewFactory, which refills the artist and title fields from it when it
        // first builds the search row.
        savedState = savedInstanceState;
        setListAdapter(createAdapter());

        getListView().setDividerHeight(1);
    }
    

    /**
     * The cast needs the hosting activity to be a MainTabbedActivity whose application is a
     * LyricPlayerLib.
     */
    private DelegatingAdapter createAdapter() {
        DelegatingAdapter delegating = new DelegatingAdapter(viewFactory);

        MainTabbedActivity main = (MainTabbedActivity) getActivity();
        AppConfig config = (LyricPlayerLib) main.getApplication();

        // Type 1 is the search form and type 3 the local-video count, the values
        // SearchViewFactory.createView switches on.
        delegating.addEntry(new AdapterEntry(1));

        if (config.isSsoEnabled()) {
            delegating.addEntry(new AdapterEntry(3));
        }

        return delegating;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields exist only after the search row has been built; before that nothing is saved
        // and a later restore finds no values.
        if (artistField != null && titleField != null) {
            outState.putString("title", titleField.getText().toString());
            outState.putString("artist", artistField.getText().toString());
        }
    }

    final void refreshAdapter() {
        // The list first drops its old adapter and then gets a newly built one, whose rows are
        // produced again through SearchViewFactory so the counts are re-queried.
        setListAdapter(null);
        setListAdapter(createAdapter());
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Only a row whose id is 2 reacts, by opening the video library page; clicks on other rows
        // do nothing here.
        switch ((int) id) {
            case 2:
                getPager().attachFragment(new VideoLibraryActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while resumed and is unregistered in onPause; the
        // refresh right after it covers changes made while paused.
        mediaScanReceiver.registerFilters(getActivity());
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaScanReceiver.unregister(getActivity());
    }

    @Override
    public final String getTitle(boolean f) {
        return null;
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.VIDEO;
    }

    private final MediaScannerReceiver mediaScanReceiver = new  VideoConnectionListener(this);

    View.OnClickListener searchClickListener = new SearchClickListener(this);
}
