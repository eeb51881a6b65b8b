/*
 * Recycler listener for a ListViewExt. When a view moves to the scrap heap, it first clears any
 * focus inside that view. It then passes the view on to the list's recyclerListener, if one is
 * set.
 */
package com.pelvazo.common.view;

import android.view.View;
import android.widget.AbsListView;

final class ListRecycleListener implements AbsListView.RecyclerListener
{
   final ListViewExt list;
   
   ListRecycleListener(ListViewExt list)
   {
      super();
      this.list = list;
   }
   
   @Override
   public final void onMovedToScrapHeap(View view)
   {
      // drop the focus held inside the recycled view
      if (view != null && view.findFocus() != null)
      {
         // Recycled views are reused for other items, so leftover focus must not travel with them.
         view.clearFocus();
      }

      // callback
      if (list.recyclerListener != null)
      {
         list.recyclerListener.onMovedToScrapHeap(view);
      }
      
   }
}
