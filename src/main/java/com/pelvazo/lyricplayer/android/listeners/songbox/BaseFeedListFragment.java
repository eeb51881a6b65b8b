package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.views.LoadingFooterView;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * Base for feed lists. Items are kept as Parcelables so they survive saved instance state, and
 * setListViewMode switches the footer, progress zone, empty view and refresh menu together.
 * Subclasses supply the adapter and the refresh, expand and cancel requests.
 */
public abstract class BaseFeedListFragment extends NoFollowersFragment {

	public enum ListViewMode {
		NORMAL, NORMAL_CAN_RETRY, REFRESH, EXPAND, FRIEND_FINDER
	}

	/* Note: derived classes must implement Parcelable on their items and they
	 * are restored by BaseFeedListFragment */
	protected final static String ITEMS_STATE_KEY = BaseFeedListFragment.class
			.getCanonicalName() + ".list_items";
	/**
	 * Shared with subclasses through getItems. setItems refills this list in place and never
	 * replaces it with another one.
	 */
	private ArrayList<Parcelable> items;

	private final boolean scrollExpandEnabled = true;
	final int loadThreshold = 19;

	private ListViewMode viewMode;
	private boolean autoRefresh;
	boolean canExpand;

	// -------------------------------------------------------------------------
	// Fragment lifecycle

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<Parcelable>();
		viewMode = ListViewMode.NORMAL;
		autoRefresh = false;
		canExpand = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(Layouts.songbox_list, container, false);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getListView() instanceof PullToRefreshListView) {
			((PullToRefreshListView) getListView())
					.setOnRefreshListener(new FeedRetryListener(this));
		}

		if (scrollExpandEnabled) {
			ListView v = getListView();
			if (v != null) {
				FeedScrollListener sl = new FeedScrollListener(this);
				v.setOnScrollListener(sl);
			}
		}

		// setup a footer if one isn't already there
		if (getListView().getFooterViewsCount() <= 0) {
			// The footer is added only when the list has none yet, and it starts hidden until a
			// list mode shows it.
			getListView().addFooterView(getLoadingFooter());
			setLoadingFooterVisible(false);
		}

		// restore saved state
		if (savedInstanceState != null) {
			// Only a non-empty saved list replaces the items. A missing or empty one leaves them
			// as they were.
			ArrayList<? extends Parcelable> items = savedInstanceState
					.getParcelableArrayList(ITEMS_STATE_KEY);
			if (items != null && !items.isEmpty())
				setItems(items);
		}

		// get new items if there was nothing restored
		if ((items.size() > 0) == false) {
			// No request is sent from here; the next onShown sends it. onExpansionCompleted clears
			// this flag, except when a request failed and the list is still empty.
			autoRefresh = true;
		}
	}

	@Override
	public void onShown() {
		super.onShown();

		// While autoRefresh is set, each showing retries the load, for example after a failed
		// request left the list empty.
		if (autoRefresh)
			refreshData();
	}

	@Override
	public void onDestroyView() {
		// Pending requests are cancelled before the superclass tears down the view.
		cancelRequests();
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(ITEMS_STATE_KEY, items);
	}

	// -------------------------------------------------------------------------
	// options menu

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// A menu refresh is only acted on in NORMAL and NORMAL_CAN_RETRY. In every other mode the
		// selection is still consumed and true is returned.
		if (item.getItemId() == IdRes.menu_refresh) {
			if (viewMode == ListViewMode.NORMAL
					|| viewMode == ListViewMode.NORMAL_CAN_RETRY)
				refreshData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	// -------------------------------------------------------------------------
	// list item actions and workflow

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// the footer's retry row asks for the next page
		if (v instanceof LoadingFooterView
				&& ((LoadingFooterView) v).isRetryShown()) {
			loadMore();
		}
	}

	/* Adjusts the visibility of the loading footer, progress zone and other
	 * items described by the list mode. */
	protected final void setListViewMode(ListViewMode newMode) {
		// Every case sets all five flags. disableMenu is sent to the menu manager as its
		// refreshing state, so only REFRESH shows the menu as refreshing.
		viewMode = newMode;

		boolean disableMenu = false;
		boolean footerRetry = false;
		boolean footerVisible = false;
		boolean listEmpty = false;
		boolean progressZone = false;

		switch (viewMode) {
		case NORMAL:
			disableMenu = false;
			footerRetry = footerVisible = listEmpty = progressZone = false;
			break;
		case NORMAL_CAN_RETRY:
			footerVisible = footerRetry = true;
			disableMenu = listEmpty = progressZone = false;
			break;
		case REFRESH: {
			footerRetry = footerVisible = listEmpty = false;
			disableMenu = true;
			// the progress zone is only shown while the list has nothing to show
			final ListView listView = getListView();
			final ListAdapter adapter = listView != null ? listView.getAdapter() : null;
			progressZone = adapter == null || adapter.isEmpty();
			break;
		}
		case EXPAND:
			footerVisible = true;
			disableMenu = footerRetry = listEmpty = progressZone = false;
			break;
		case FRIEND_FINDER:
			listEmpty = true;
			disableMenu = footerRetry = footerVisible = progressZone = false;
			break;
		}

		final View pz = findView(IdRes.progress_zone);
		if (pz != null) {
			pz.setVisibility(progressZone ? View.VISIBLE : View.INVISIBLE);
		}

		final View lv = getListView();
		if (lv instanceof PullToRefreshListView) {
			final PullToRefreshListView plv = (PullToRefreshListView) lv;
			if (viewMode == ListViewMode.REFRESH) {
				if (!plv.isRefreshing()) {
					plv.prepareForRefresh();
				}
				// The list is taken back to the top only when its first visible position is 0 or
				// 1. smoothScrollToPosition needs Froyo or later, so older releases jump with
				// setSelection.
				if (plv.getFirstVisiblePosition() < 2) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						plv.smoothScrollToPosition(0);
					} else {
						plv.setSelection(0);
					}
				}
			} else {
				if (plv.isRefreshing()) {
					plv.onRefreshComplete();
				}
			}
		}

		LoadingFooterView loadingFooterView = (LoadingFooterView) getLoadingFooter();
		loadingFooterView.setRetryShown(footerRetry);
		setLoadingFooterVisible(footerVisible);

		if (listEmpty) {
			showEmptyFollowers();
		} else {
			hideEmptyFollowers();
		}

		// The host activity must be a MainTabbedActivity, or this cast fails.
		final MainTabbedActivity a = (MainTabbedActivity) getActivity();
		a.getMenuManager().setRefreshing(disableMenu);
	}

	// ----------------------------------------------
	// Loading footer

	private View getLoadingFooter() {
		// If no view with the footer id is found in the list, a new view is returned that is not
		// attached. Only onActivityCreated adds the footer to the list.
		View v = getListView().findViewById(
				IdRes.listview_songbox_loading_footer);
		if (v == null) {
			v = new LoadingFooterView(getActivity());
			v.setId(IdRes.listview_songbox_loading_footer);
		}
		return v;
	}

	private void setLoadingFooterVisible(final boolean isVisible) {
		LoadingFooterView footerView = (LoadingFooterView) getLoadingFooter();
		footerView.setFooterVisible(isVisible);
	}

	// ----------------------------------------------
	// Data items / requests

	/* Closes a communications error still shown before a new request. */
	private void prepareForRequest() {
		dismissDialog();
	}

	/* Requests for data. */
	protected final void refreshData() {
		prepareForRequest();
		requestRefresh();
	}

	/* Requests more data to show. */
	void loadMore() {
		// The expand request is sent only from NORMAL or NORMAL_CAN_RETRY. canExpand then stays
		// false until onExpansionCompleted reports success.
		if (scrollExpandEnabled) {
			prepareForRequest();
			if (viewMode == ListViewMode.NORMAL
					|| viewMode == ListViewMode.NORMAL_CAN_RETRY) {
				canExpand = false;
				requestExpand();
			}
		}
	}

	protected abstract void requestRefresh();

	protected abstract void requestExpand();

	protected abstract void cancelRequests();

	/* Replaces the current list items and updates the list view with the new
	 * data. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected final void setItems(ArrayList<? extends Parcelable> data) {
		// The list is cleared first. Null or empty data leaves it empty, and a BaseAdapter is still
		// notified. An existing adapter that is not a BaseAdapter is left as it is, and a new one
		// is created only when none is set.
		items.clear();
		if (data != null && data.size() > 0) {
			items.addAll(data);

			ListAdapter adapter = getListAdapter();
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			} else {
				if (adapter == null) {
					setListAdapter(createAdapter());
				}
			}
		} else if (getListAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Unchecked cast: T must match the type the subclass stored.
	 */
	protected final <T extends Parcelable> ArrayList<T> getItems() {
		return (ArrayList<T>) items;
	}

	/* Derived classes create the adapter for the data. */
	protected abstract ListAdapter createAdapter();

	/* Called from derived classes when a request has completed. */
	protected final void onExpansionCompleted(boolean success) {
		// Results: success with items gives NORMAL. Success with no items gives FRIEND_FINDER.
		// Failure with no items gives NORMAL with autoRefresh set. Failure during EXPAND with
		// items gives NORMAL_CAN_RETRY. Any other failure gives NORMAL.
		boolean autoUpdate = false;
		ListViewMode newMode = ListViewMode.NORMAL;

		if (success) {
			if (items.size() <= 0) {
				newMode = ListViewMode.FRIEND_FINDER;
			}
		} else {
			if (items.size() <= 0) {
				// didn't get any data
				autoUpdate = true;
			} else {
				if (viewMode == ListViewMode.EXPAND) {
					// offer a retry only when loading more failed
					newMode = ListViewMode.NORMAL_CAN_RETRY;
				}
			}
		}

		this.autoRefresh = autoUpdate;
		// Scroll expansion is allowed again only after a successful request.
		this.canExpand = scrollExpandEnabled && success;

		setListViewMode(newMode);
	}

	/* Shows an error message that tells the user that there was a
	 * communication error. */
	protected final void showCommunicationsError() {
		final AlertDialog d = new AlertDialog.Builder(getActivity())
				.setMessage(StringResources.communications_error)
				.setTitle(StringResources.pelvazo)
				.setPositiveButton(StringResources.ok, null).create();
		showDialog(d);
	}

}
