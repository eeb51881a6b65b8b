package com.markupartist.android.widget;

// Stand-in for android-pulltorefresh's PullToRefreshListView (johannilsson, as forked by the app;
// not served): a ListView with a header row. Pulled down past its top and released, it shows that
// it is refreshing and calls its OnRefreshListener; onRefreshComplete() hides the header again.
// The fork's additions: pulling can be turned off and on, and the scroll listener, when it is an
// OnEdgeReachedListener, is told when the list runs into its top or bottom edge.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	private static final int IDLE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private AbsListView.OnScrollListener onScrollListener;
	private TextView refreshText;
	private int refreshState = IDLE;
	private boolean pullEnabled = true;
	private boolean pulling;
	private float pullStartY;
	private float releaseDistance;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		releaseDistance = 60 * density;
		// the header row wraps the text, so it takes no room while the text is gone
		LinearLayout header = new LinearLayout(context);
		refreshText = new TextView(context);
		refreshText.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		refreshText.setPadding(padding, padding, padding, padding);
		refreshText.setVisibility(GONE);
		header.addView(refreshText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		onScrollListener = l;
		super.setOnScrollListener(l);
	}

	public void enablePullToRefresh() {
		pullEnabled = true;
	}

	public void disablePullToRefresh() {
		pullEnabled = false;
		if (refreshState != REFRESHING) {
			setRefreshState(IDLE);
		}
	}

	public boolean isRefreshing() {
		return refreshState == REFRESHING;
	}

	public void prepareForRefresh() {
		setRefreshState(REFRESHING);
	}

	public void onRefresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		setRefreshState(IDLE);
	}

	private void setRefreshState(int state) {
		refreshState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			refreshText.setText("Pull to refresh...");
			break;
		case RELEASE_TO_REFRESH:
			refreshText.setText("Release to refresh...");
			break;
		case REFRESHING:
			refreshText.setText("Loading...");
			break;
		}
		refreshText.setVisibility(state == IDLE ? GONE : VISIBLE);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	// Watches every touch, also those that go on to the rows, without taking any.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullEnabled && refreshState != REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pulling = isAtTop();
				pullStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (pulling) {
					float distance = ev.getY() - pullStartY;
					if (distance <= 0 || !isAtTop()) {
						setRefreshState(IDLE);
					} else {
						setRefreshState(distance >= releaseDistance ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (refreshState == RELEASE_TO_REFRESH) {
					prepareForRefresh();
					onRefresh();
				} else {
					setRefreshState(IDLE);
				}
				pulling = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				setRefreshState(IDLE);
				pulling = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (clampedY && onScrollListener instanceof OnEdgeReachedListener) {
			((OnEdgeReachedListener) onScrollListener).onEdgeReached(this, !isAtTop());
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
