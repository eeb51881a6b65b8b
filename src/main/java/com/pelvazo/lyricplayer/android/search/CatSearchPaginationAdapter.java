/*
 * Wraps a results list adapter in the shared paging adapter and lets the owning search results
 * activity supply the footer row shown below the results.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvazo.common.adapter.PagingListAdapter;
import com.pelvazo.common.model.PaginationInfo;

final class CatSearchPaginationAdapter extends PagingListAdapter
{
  final CatSearchResultsActivity activity;

  CatSearchPaginationAdapter(CatSearchResultsActivity activity, BaseAdapter adapter, PaginationInfo pagination)
  {
    super(adapter, pagination);
    this.activity = activity;
  }

  @Override
  protected final View getFooterView(View convertView, PaginationInfo pagination)
  {
    // The pagination argument is ignored here; the activity alone decides what the footer shows.
    return this.activity.getFooterView(convertView);
  }
}
