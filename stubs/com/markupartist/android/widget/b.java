package com.markupartist.android.widget;

// Stand-in for the app's fork of android-pulltorefresh (named b in the code; upstream has no such
// type): a scroll listener that PullToRefreshListView also tells when the list runs into its top
// (bottom false) or bottom (bottom true) edge.

import android.widget.AbsListView;

public interface b extends AbsListView.OnScrollListener {
	void a(AbsListView view, boolean bottom);
}
