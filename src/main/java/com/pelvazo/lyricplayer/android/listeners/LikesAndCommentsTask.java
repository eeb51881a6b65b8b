/*
 * Loads one page of likes and comments for LikesAndCommentsActivity and applies the result on the
 * UI thread. onPreExecute shows the loading footer. On success the footer is hidden, the page
 * counter advances, the items are appended and load-more is re-enabled if any items arrived. A
 * cancelled task or a null list shows a communications error, and error codes 1008 or 1028 first
 * go to the invalid-token handler.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

final class LikesAndCommentsTask extends SongboxImageGroupTask {
	final LikesAndCommentsActivity activity;

	LikesAndCommentsTask(
			LikesAndCommentsActivity activity,
			Context context,
			PelvaZoProtocol requestContext,
			int pageSize,
			int page) {
		super(context, requestContext, pageSize, page);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked") ArrayList<SongboxImageGroupItem> out = (ArrayList<SongboxImageGroupItem>)result;
		
		if (isCancelled() || out == null) {
			switch (getErrorCode()) {
			// OAuth token errors
			case 1008:
			case 1028:
                ((MainTabbedActivity) activity.getActivity()).getFragmentHelper().handleInvalidToken(activity);
				break;
			default:
				break;
			}

			activity.showLoadError(activity.getString(StringResources.communications_error));
		} else {
			activity.setLoadingFooterVisible(false);
			
			// The counter moves on before the items are appended, for example from page 2 to page
			// 3, even when the page came back empty.
			activity.setCurrentPage(activity.getCurrentPage() + 1);
			
			activity.appendItems(out);
			
			// Load-more is re-enabled only on a page that brought items: an empty one is the end.
			if (!out.isEmpty()) {
				activity.enableLoadMore();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.setLoadingFooterVisible(true);
	}
}
