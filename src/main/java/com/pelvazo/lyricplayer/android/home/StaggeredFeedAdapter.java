/*
 * Adapts the owning fragment's feed model to a staggered grid. Positions hold the model's items
 * first, followed by a retry row and an expanding row. Column count and width are computed once,
 * from the display width, in the constructor, so the fragment builds a new adapter after
 * configuration changes. Special rows span every column and show their content only in matching
 * load states. Item rows are bound by the fragment's feed controller.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Resources;
import android.support.v4.widget.StaggeredGridView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.Dimens;
import com.pelvazo.lyricplayer.resources.IdRes;

import java.util.ArrayList;

final class StaggeredFeedAdapter extends BaseAdapter
{
  public final int columnWidth;
  public final int columnCount;
  private ArrayList<DashboardSpecialView> specialViews;
  final DashboardFeedFragment fragment;

  public StaggeredFeedAdapter(DashboardFeedFragment fragment)
  {
    this.fragment = fragment;
    Resources r = this.fragment.getResources();
    DisplayMetrics dm = r.getDisplayMetrics();
    this.specialViews = new ArrayList<DashboardSpecialView>();
    this.specialViews.add(DashboardSpecialView.RETRY);
    this.specialViews.add(DashboardSpecialView.EXPANDING);

    float ucw = dm.widthPixels;
    float width = r.getDimensionPixelSize(Dimens.dashboard2_feeddataitem_width);
    // an extra column is counted once three quarters of it fit
    int colcnt = (int)(ucw/width + 0.25F);

    colcnt = Math.max(1, colcnt);
    colcnt = Math.min(colcnt, 5);

    // Width uses the count clamped to 1..5, before limitUnused can raise columnCount, so the two
    // counts may differ.
    this.columnWidth = (dm.widthPixels) / colcnt;
    colcnt = Math.max(colcnt, this.fragment.dataModel.limitUnused);
    this.columnCount = colcnt;
  }

  @Override
  public final int getCount()
  {
    return this.specialViews.size() + this.fragment.dataModel.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    long id = -1;
    if (position >= 0 && position < this.getCount())
    {
      // Example with three items: getCount is 5 and specialPos is 3. Position 3 gets the retry
      // row's ordinal and position 4 the expanding row's. Item positions 0..2 get
      // DashboardSpecialView.count plus their position, keeping them clear of the special ids.
      int specialPos = this.getCount() - this.specialViews.size();
      if (position >= specialPos)
      {
        id = this.specialViews.get(position - specialPos).ordinal();
      } else
      {
        id = DashboardSpecialView.count + position;
      }
    }

    return id;
  }

  @Override
  public final int getViewTypeCount()
  {
    // One view type per special view plus one type shared by all items; out-of-range positions
    // report -1.
    return 1 + DashboardSpecialView.count;
  }

  @Override
  public final int getItemViewType(int position)
  {
    int viewType = -1;

    if (position >= 0 && position < this.getCount())
    {
      int specialPos = this.getCount() - this.specialViews.size();
      if (position >= specialPos)
      {
        viewType = this.specialViews.get(position - specialPos).ordinal();
      } else {
        viewType = DashboardSpecialView.count;
      }
    }

    return viewType;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int id = (int) getItemId(position);

    if (id >= 0)
    {
      DashboardSpecialView special = null;

      // Ids below DashboardSpecialView.count are special rows; any other id maps back to item
      // index id minus that count.
      if (id < DashboardSpecialView.count)
      {
        special = DashboardSpecialView.values()[id];
      }

      View v = convertView;
      if (v == null)
      {
        int resId = special != null ? special.resId: this.fragment.dataModel.sortUnused;
        LayoutInflater inflater = this.fragment.getLayoutInflater(null);
        v = inflater.inflate(resId, parent, false);
        v.setClickable(true);

        // Only freshly inflated special views get full-span layout params; recycled ones come from
        // the same view type and keep theirs.
        if (special != null)
        {
          StaggeredGridView.LayoutParams lp = new StaggeredGridView.LayoutParams();
          lp.span = this.columnCount;

          v.setLayoutParams(lp);
        }
      }
     
      if (special != null)
      {
        int contentVisibility;
        switch(special)
        {
          case RETRY:
          {
            // The retry content appears only after a load has failed and no load is running.
            contentVisibility = this.fragment.dataModel.isLoading()==false &&
                this.fragment.dataModel.hasError() ? View.VISIBLE : View.GONE;
                v.findViewById(IdRes.dashboard2_retry_content).setVisibility(contentVisibility);

                ViewUtils.setClickListener(v, this.fragment.clickListener);
          }
          break;
          case EXPANDING:
          {
            // The expanding content appears only while a further page loads into a non-empty feed.
            contentVisibility = this.fragment.dataModel.items.isEmpty() == false &&
            this.fragment.dataModel.hasPage() &&
             this.fragment.dataModel.isLoading() ? View.VISIBLE : View.GONE;
            v.findViewById(IdRes.dashboard2_expanding_content).setVisibility(contentVisibility);
          }
          break;
        }
      } else {
        this.fragment.feedController.bindItem(this.fragment.dataModel.items.get(id - DashboardSpecialView.count), v, this.columnWidth);
      }

      return v;
    }

    // An out-of-range position returns the convert view unchanged.
    return convertView;
  }
}
