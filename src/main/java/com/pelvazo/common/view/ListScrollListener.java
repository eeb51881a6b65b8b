/*
 * Scroll listener for a ListViewExt. When the scroll state changes, it stores the new state in the
 * list's scrollOffset field and calls onScrollPositionChanged with the new and old values. Both
 * callbacks are then forwarded to onUpstreamScrollListener when one is set.
 */
package com.pelvazo.common.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener
{
   final ListViewExt list;
   
   ListScrollListener(ListViewExt list)
   {
      super();
      this.list = list;
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState)
   {
      // check scroll state change
      if (list.scrollOffset != scrollState)
      {
         // The old value is read before it is overwritten, so the change callback gets both
         // values.
         int oldVal = list.scrollOffset;
         list.scrollOffset = scrollState;
         list.onScrollPositionChanged(list.scrollOffset, oldVal);
      }

      // callback
      if (list.onUpstreamScrollListener != null)
      {
         list.onUpstreamScrollListener.onScrollStateChanged(view, scrollState);
      }
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem,
         int visibleItemCount, int totalItemCount)
   {
      // callback
      if (list.onUpstreamScrollListener != null)
      {
         list.onUpstreamScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
               totalItemCount);
      }
   }
}
