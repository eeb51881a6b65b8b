/*
 * Applies a finished hashtag search to the hashtag grid fragment. Results are shown, and paging
 * advances while the response still lists the hashtag category. An empty response ends paging and
 * shows the empty state if the grid has nothing yet; a failure shows the fragment's error. Each
 * finished run then hides progress and refreshes the footer.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.R;

final class HashtagSearchCallback extends CatSearchTask
{
  final HashtagGridFragment fragment;

  HashtagSearchCallback(HashtagGridFragment fragment, PelvaZoProtocol proto)
  {
    super(proto);
    this.fragment = fragment;
  }

  @Override
  public final void onPostExecute(Object result)
  {
    ApiResult apiResult = (ApiResult)result;
    if (isCancelled())
      return;
    if ((apiResult != null) && (apiResult.success))
    {
      if (((CatSearchResult)apiResult.getData()).getItems().isEmpty())
      {
        ListAdapter adapter = this.fragment.getListAdapter();
        // The empty message appears only when the grid has no rows, so an empty later page leaves
        // earlier results visible.
        if ((adapter == null) || (adapter.getCount() == 0))
        {
          TextView emptyText = (TextView)this.fragment.findView(R.id.empty_text);
          emptyText.setText(this.fragment.getString(R.string.email_search_empty_body, new Object[] { this.fragment.request.getQuery() }));
          emptyText.setVisibility(View.VISIBLE);
          this.fragment.findView(android.R.id.empty).setVisibility(View.VISIBLE);
        }
        this.fragment.pagination.setMore(false);
      }
      else
      {
        this.fragment.showHashtags((CatSearchResult)apiResult.getData());
        // Paging continues only when HASHTAGS is among the response's categories; otherwise
        // setMore(false) stops further footer-triggered loads.
        if (((CatSearchResult)apiResult.getData()).categories.contains(CatSearchRequest.Category.HASHTAGS))
          this.fragment.pagination = this.fragment.pagination.nextPage();
        else
          this.fragment.pagination.setMore(false);
      }
    }
    else
      this.fragment.showError();
    this.fragment.setProgressVisible(false);
    HashtagGridFragment.refreshFooter(this.fragment);
  }

  @Override
  public final void onCancelled()
  {
    // With nothing shown yet, the first page is loaded again when the screen resumes.
    if (AndroidUtils.isNullOrEmpty(this.fragment.hashtags))
      this.fragment.hashtags = null;
  }
}
