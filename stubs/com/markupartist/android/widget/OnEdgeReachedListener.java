package com.markupartist.android.widget;

// Stand-in for a type of the app's fork of android-pulltorefresh (upstream has no such type): a
// scroll listener that PullToRefreshListView also tells when the list runs into its top (bottom
// false) or bottom (bottom true) edge.

import android.widget.AbsListView;

public interface OnEdgeReachedListener extends AbsListView.OnScrollListener {
	void onEdgeReached(AbsListView view, boolean bottom);
}
