package com.pelvazo.lyricplayer.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.adapter.PagingListAdapter;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * Paging adapter whose footer is a loading row. Binding the footer also starts the next share task
 * while more pages remain.
 */
final class ProfileFooterPager extends PagingListAdapter {
  
  final UserProfileActivity activity;
  
  ProfileFooterPager(UserProfileActivity activity, BaseAdapter adapter, PaginationInfo info) {
    super(adapter, info);
    this.activity = activity;
  }

  @Override
  protected View getFooterView(View view, PaginationInfo mPaginationInfo) {
    
    if (view == null) {
      // Loading footer at the end of the list view
      LayoutInflater li = activity.getLayoutInflater(null);
      view = li.inflate(Layouts.loading_footer, null, false);
    }
    // Runs on every footer bind while pagination reports more items. Each time, a new task from
    // createSharesTask replaces activity.shareTask.
    if (activity.pagination.hasMore()) {
      activity.shareTask = activity.createSharesTask(
          ((MainTabbedActivity) activity.getActivity()).getTwApiClient());
      
    }
    return view;
  }
  
}
