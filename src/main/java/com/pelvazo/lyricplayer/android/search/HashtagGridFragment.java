/*
 * Loads search results for hashtags page by page and shows them as a grid of 2 columns, or 4 on
 * tablets, with a loading footer. The request comes from the "request" argument and the pagination
 * is restored from saved state or starts new. onResume loads when no hashtags exist yet, and each
 * page passed to showHashtags is added to the list before the grid is rebuilt. Choosing a hashtag
 * opens its song details, and hiding the fragment cancels any running load.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.AbsNetworkErrorListFragment;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;
import java.util.List;

public class HashtagGridFragment extends AbsNetworkErrorListFragment
{
	CatSearchRequest.ParcelableRequest request;
	
	CatSearchTask requestTask;
	List<CatSearchResult.Hashtag> hashtags;
	
	PaginationInfo pagination;

	/** Appends the received hashtags and rebuilds the grid, keeping the scroll position */
	void showHashtags(CatSearchResult result)
	{
		if (hashtags == null)
		{
			hashtags = new ArrayList<CatSearchResult.Hashtag>();
		}
		// Pages accumulate, so the grid is rebuilt from every hashtag received so far.
		hashtags.addAll(result.getHashtags());
		int columns = ((MainTabbedActivity)getActivity()).isTablet() ? 4 : 2;
		HashtagListAdapter gridAdapter = new HashtagListAdapter(hashtags, columns, getLayoutInflater(null), new HashtagSelectListener(this));
		HashtagFooterAdapter paginationAdapter = new HashtagFooterAdapter(this, gridAdapter, pagination);
		// The scroll position is taken before the adapter is replaced and restored after, so
		// loading a page does not jump back to the top.
		AbsListFragment.ListScrolledState state = getListScrollState();
		setListAdapter(paginationAdapter);
		setListScrollState(state);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("paging")) {
			pagination = savedInstanceState.getParcelable("paging");
		}
		if (pagination == null) {
			// Without saved paging the first load starts at offset 0 with 20 as the other value.
			pagination = new PaginationInfo(0, 20);
		}
		// The arguments must hold a "request" entry; getTitle and each load use it.
		request = getArguments().getParcelable("request");
		
		ListView list = getListView();
		list.setDividerHeight(0);
		list.setHeaderDividersEnabled(false);
		list.setFooterDividersEnabled(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (hashtags == null)
		{
			// Loads only when nothing is shown yet, so returning to this screen keeps the grid it
			// had.
			loadHashtags();
		}
	}

	private void cancelRequest()
	{
		if (requestTask != null)
		{
			// Cancels the running task but keeps its reference.
			requestTask.cancel();
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("paging", pagination);
	}
	
	@Override
	public final String getTitle(boolean full) {
		return request.getQuery();
	}

	// ------------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(Layouts.listeners_list_scrollable, container, false);
		return view;
	}
	
	protected final void loadHashtags()
	{
		// Any earlier load is cancelled first so that only the newest one can deliver results.
		this.cancelRequest();
		
		requestTask = new HashtagSearchCallback(this, ((MainTabbedActivity)getActivity()).getTwApiClient());
		CatSearchRequest catSearchRequest = new CatSearchRequest(((MainTabbedActivity)getActivity()).getTwApiClient(), request, getActivity());
		// The page size and start come from pagination, so a retry or a later load fetches
		// whichever page it currently points to.
		catSearchRequest.setRows(pagination.getLimit());
		catSearchRequest.setStart(pagination.getOffset());
		
		requestTask.execute(new CatSearchRequest[]{catSearchRequest});
	}
	
	
	
	/** Redraws the grid, so the loading footer follows the pagination. */
	static void refreshFooter(HashtagGridFragment fragment)
	{
		// Before the first page arrives there is no adapter, and the null fails the instanceof
		// check, so nothing is redrawn.
		if (fragment.getListAdapter() instanceof BaseAdapter)
		{
			((BaseAdapter) fragment.getListAdapter()).notifyDataSetChanged();
		}
	}

	protected final void openHashtag(String hashtag)
	{
		SongDetailsFragment.showFor(getPager(), hashtag, false, SongDetailsFragment.CallerUi.POPULAR);
	}
	
	
	@Override
	protected final void onRetry()
	{
		// A retry repeats the load for the current page.
		loadHashtags();
	}
	
	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
	{
		return PelvaZoAnalytics.TwAnalyticScreen.SEARCH_RESULTS;
	}
	
	@Override
	public final void onHidden()
	{
		super.onHidden();
		// A hidden fragment stops its load; onResume loads again only if no hashtags were ever
		// received.
		this.cancelRequest();
	}
	
	
}
