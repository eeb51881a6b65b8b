/*
 * Wraps a ListAdapter and adds a spacer row before and after its items. The header sits at
 * position 0 and the footer at inner count + 1. Both are SpacerViews of type 0 and 1, built on
 * first getView and then reused. Inner positions shift down by one before being forwarded. Any
 * position outside 0..count+1 throws AssertionError.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class HeaderFooterAdapter extends BaseAdapter
{
   private final Context context;
   private final ListAdapter adapter;

   private View headerView = null;
   private View footerView = null;

   public HeaderFooterAdapter(Context context, ListAdapter list)
   {
      super();

      this.context = context;
      this.adapter = list;
   }

   @Override
   public final int getCount()
   {
      // Two extra rows; with 3 inner items this returns 5, position 2 maps to inner item 1, and
      // position 4 is the footer.
      return adapter.getCount() + 2;
   }

   @Override
   public final Object getItem(int position)
   {
      Object item;
      if (position == 0)
      {
         // Null until getView first builds the header.
         item = headerView;
      }
      else if (position > 0 && position <= adapter.getCount())
      {
         item = adapter.getItem(position - 1);
      }
      else if (position == adapter.getCount() + 1)
      {
         item = footerView;
      }
      else
      {
         // Out-of-range positions are rejected rather than clamped.
         throw new AssertionError();
      }
      return item;
   }

   @Override
   public final long getItemId(int position)
   {
      long id;
      if (position == 0)
      {
         // Header and footer use the fixed ids Integer.MIN_VALUE and Integer.MIN_VALUE + 1,
         // widened to long.
         id = Integer.MIN_VALUE;
      }
      else if (position > 0 && position <= adapter.getCount())
      {
         id = adapter.getItemId(position - 1);
      }
      else if (position == adapter.getCount() + 1)
      {
         id = Integer.MIN_VALUE + 1;
      }
      else
      {
         throw new AssertionError();
      }
      return id;
   }

   @Override
   public final int getItemViewType(int position)
   {
      int viewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
      if (position == 0)
      {
         // The ignore type keeps the list from recycling spacer rows, so a spacer never arrives as
         // convertView for an inner item.
         viewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
      }
      else if (position > 0 && position <= adapter.getCount())
      {
         viewType = adapter.getItemViewType(position - 1);
      }
      else if (position == adapter.getCount() + 1)
      {
         viewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
      }
      else
      {
         throw new AssertionError();
      }

      return viewType;
   }

   @Override
   public final int getViewTypeCount()
   {
      // Only the inner adapter's types need slots, since spacer rows use the ignore type.
      return adapter.getViewTypeCount();
   }

   @Override
   public final boolean isEnabled(int position)
   {
      boolean enabled;
      if (position == 0)
      {
         // Spacer rows are never enabled, so they cannot be selected or clicked.
         enabled = false;
      }
      else if (position > 0 && position <= adapter.getCount())
      {
         enabled = adapter.isEnabled(position - 1);
      }
      else if (position == adapter.getCount() + 1)
      {
         enabled = false;
      }
      else
      {
         throw new AssertionError();
      }
      return enabled;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent)
   {
      View view;
      if (position == 0)
      {
         if (headerView == null)
         {
            // Built once and reused, whatever convertView holds; type 0 tells SpacerView this is
            // the header.
            headerView = new SpacerView(context, 0);
         }

         view = headerView;
      }
      else if (position > 0 && position <= adapter.getCount())
      {
         // convertView is handed to the inner adapter unchanged.
         view = adapter.getView(position - 1, convertView, parent);
      }
      else if (position == adapter.getCount() + 1)
      {
         if (footerView == null)
         {
            footerView = new SpacerView(context, 1);
         }

         view = footerView;
      }
      else
      {
         throw new AssertionError();
      }

      return view;
   }
}
