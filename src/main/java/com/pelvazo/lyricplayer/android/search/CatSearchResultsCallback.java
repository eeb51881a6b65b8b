/*
 * Runs a catalog search in the background and applies the outcome to the results activity on
 * completion. Found items are appended and paging advances; an empty page ends paging and, if
 * nothing was ever found, shows a no-results message. A null or failed result shows an error
 * dialog whose positive button retries, and also ends paging. Each completed run that was not
 * cancelled ends by hiding the activity's progress indicator.
 */
package com.pelvazo.lyricplayer.android.search;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.R;

final class CatSearchResultsCallback extends CatSearchTask
{
  final CatSearchResultsActivity activity;

  CatSearchResultsCallback(CatSearchResultsActivity activity, PelvaZoProtocol proto)
  {
    super(proto);
    this.activity = activity;
  }

  @Override
  public final void onPostExecute(Object result)
  {
    ApiResult apiResult = (ApiResult)result;
    // A cancelled task leaves the screen untouched, including the progress indicator.
    if (isCancelled())
      return;
    if ((apiResult != null) && (apiResult.success))
    {
      if (((CatSearchResult)apiResult.getData()).getItems().isEmpty())
      {
        // The empty-state text appears only when no earlier page produced results, so an empty
        // later page just ends paging and hides the footer.
        if ((this.activity.results == null) || (this.activity.results.isEmpty()))
        {
          TextView noResultsText = (TextView)this.activity.findView(R.id.text_no_results);
          noResultsText.setText(this.activity.getString(R.string.email_search_empty_body, new Object[] { this.activity.searchRequest.getQuery() }));
          noResultsText.setVisibility(View.VISIBLE);
          CatSearchResultsActivity.getNoResultsView(this.activity).setVisibility(View.GONE);
        }
        if (this.activity.pagination != null)
          this.activity.pagination.setMore(false);
        if (this.activity.footerView != null)
          this.activity.footerView.setVisibility(View.GONE);
      }
      else
      {
        // The first visible position is saved before showResults changes the list and restored
        // afterward, so appending a page keeps the user's scroll place.
        int i = this.activity.getListView().getFirstVisiblePosition();
        this.activity.showResults(((CatSearchResult)apiResult.getData()).getItems());
        if (this.activity.pagination != null)
        {
          this.activity.pagination = this.activity.pagination.nextPage();
          // More pages are expected only while the response still lists categories.
          this.activity.pagination.setMore(!((CatSearchResult)apiResult.getData()).categories.isEmpty());
        }
        this.activity.getListView().setSelectionFromTop(i, 0);
      }
    }
    else
    {
      RetryClickListener retryListener = new RetryClickListener(this);
      this.activity.showDialog(new AlertDialog.Builder(this.activity.getActivity()).setMessage(R.string.communications_error).setTitle(R.string.pelvazo).setPositiveButton(R.string.ok, retryListener).create());
      if (this.activity.pagination != null)
        this.activity.pagination.setMore(false);
    }
    CatSearchResultsActivity.hideProgress(this.activity);
  }
}
