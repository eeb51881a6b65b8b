/*
 * Paging adapter for the hashtag grid whose footer also acts as a load trigger: each time the
 * footer row is requested while more pages remain, it is made visible and the fragment loads the
 * next page.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;
import android.widget.BaseAdapter;

import com.pelvazo.common.adapter.PagingListAdapter;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.lyricplayer.R;

final class HashtagFooterAdapter extends PagingListAdapter
{
  final HashtagGridFragment fragment;

  HashtagFooterAdapter(HashtagGridFragment fragment, BaseAdapter adapter, PaginationInfo pagination)
  {
    super(adapter, pagination);
    this.fragment = fragment;
  }

  @Override
  protected final View getFooterView(View convertView, PaginationInfo pagination)
  {
    View footerView = convertView;
    // The loading footer is inflated only when no recycled view is passed in.
    if (footerView == null)
      footerView = this.fragment.getLayoutInflater(null).inflate(R.layout.loading_footer, null, false);
    if (this.fragment.pagination.hasMore())
    {
      footerView.setVisibility(View.VISIBLE);
      this.fragment.loadHashtags();
    }
    else
    {
      footerView.setVisibility(View.GONE);
    }
    return footerView;
  }
}
