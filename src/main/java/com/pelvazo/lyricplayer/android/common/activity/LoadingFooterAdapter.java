/*
 * Wraps a list adapter with one loading footer for the like-users screen: while pagination reports
 * more data, each request for the footer shows it and asks the activity for the next page.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.adapter.PagingListAdapter;
import com.pelvazo.lyricplayer.resources.Layouts;

final class LoadingFooterAdapter extends PagingListAdapter {
	
	final AllLikeUsersActivity activity;

	LoadingFooterAdapter(AllLikeUsersActivity activity,
			BaseAdapter baseAdapter, PaginationInfo pagination) {
		super(baseAdapter, pagination);

		// Inflated once; the same footer instance is returned on every call.
		this.footerView = activity.getLayoutInflater(null).inflate(
				Layouts.loading_footer, null);
		this.activity = activity;
	}

	@Override
	protected final View getFooterView(View v, PaginationInfo pagination) {
		if (activity.pagination.hasMore()) {
			footerView.setVisibility(View.VISIBLE);
			activity.loadPage(-1);
		} else {
			// GONE also frees the footer's space once no pages remain.
			footerView.setVisibility(View.GONE);
		}

		return footerView;
	}

	final View footerView;

}
