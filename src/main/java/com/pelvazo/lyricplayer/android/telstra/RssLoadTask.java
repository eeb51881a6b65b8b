/*
 * Fetches the feed in the background for BigPondRssActivity. Unless the task was cancelled, it
 * then either shows an error toast or installs an RssItemAdapter that uses the host activity's
 * remote image loader.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.widget.Toast;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

import java.util.List;

final class RssLoadTask extends AsyncTaskBase {
	
	RssLoadTask(BigPondRssActivity BigPondRssActivity) {
		super();
		this.activity = BigPondRssActivity;
	}
	BigPondRssActivity activity;
	
	@Override
	protected final void onPostExecute(Object response) {
		List<RssItem> items = (List<RssItem>) response;
		if (!isCancelled()) {
			// Clearing the fragment's reference marks the load as done, so the next onShown or
			// onHidden has nothing to cancel.
			activity.loadTask = null;
		
			if (items == null || items.size() == 0) {
				Toast.makeText(activity.getActivity(), StringResources.communications_error, Toast.LENGTH_LONG).show();
			} else
				activity.setListAdapter(new RssItemAdapter(activity.getLayoutInflater(null), items, ((MainTabbedActivity)activity.getActivity()).getCacheManager().getRemoteImageLoader()));
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchItems();
	}

	private List<RssItem> fetchItems() {
		List<RssItem> items = null;
		try {
			items = RssFeed.fetch();
		} catch (CommunicationException ce) { }
		return items;
	}
}
