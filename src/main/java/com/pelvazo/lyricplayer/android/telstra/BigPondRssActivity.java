/*
 * Shows a list of feed items that is loaded off the main thread. Each time the screen is shown,
 * any running RssLoadTask is cancelled and a new one is started, and that task installs an
 * RssItemAdapter when the items arrive. Tapping a row reads the RssItem the adapter stored as that
 * row's tag and opens its link.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;

/**
 * List screen that reloads the feed each time it is shown and opens the tapped item's link in a
 * browsing activity.
 */
public class BigPondRssActivity extends AbsListFragment {

	/**
	 * The running load, or null. RssLoadTask clears this itself when it finishes without being
	 * cancelled.
	 */
	RssLoadTask loadTask;

    @Override
	public final String getTitle(boolean btn) {
		return getString(StringResources.bigpond_top_10);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.list_scrollable_loading, container, false);
    }

    @Override
    public final void onShown() {
        super.onShown();
        // An earlier load checks isCancelled in onPostExecute, so cancelling it here stops it from
        // replacing the list after this new load.
        if (loadTask != null)
            loadTask.cancel();
        loadTask = new RssLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    @Override
    public final void onListItemClick(ListView PND_position1, View PND_position2, int position, long PND_position3) {
        // The tag is the RssItem that RssItemAdapter.getView set on this row, and its link is
        // opened with ACTION_VIEW.
        String url = ((RssItem) PND_position2.getTag()).link;
        Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }
}
