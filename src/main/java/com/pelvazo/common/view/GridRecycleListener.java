/*
 * Recycler listener for a GridViewExt. When a view moves to the scrap heap, it first clears any
 * focus inside that view. It then passes the view on to the grid's recyclerListener, if one is
 * set.
 */
package com.pelvazo.common.view;

import android.view.View;
import android.widget.AbsListView;

final class GridRecycleListener implements AbsListView.RecyclerListener
{
   final GridViewExt grid;
   
   GridRecycleListener(GridViewExt grid)
   {
      super();
      this.grid = grid;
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
      if (grid.recyclerListener != null)
      {
         grid.recyclerListener.onMovedToScrapHeap(view);
      }
      
   }
}
