/*
 * Lays out a feed's items as list rows that each hold several columns, followed by special rows
 * for retry and "loading more". The constructor sizes columns from the screen width and measures
 * one sample item to fix the row height. getCount, getItemId and getItemViewType map list
 * positions to item rows or special rows, and getView builds or reuses a row and binds it from the
 * fragment's model through the feed controller. findItemView maps any view inside a row back to
 * its column view.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;

final class FeedPageAdapter extends BaseAdapter
{
    final DashboardFragment2 fragment;
    /**
     * The screen width divided by the base column count; it is passed to bindItem and can differ
     * from the laid-out item width.
     */
    public final int columnWidth;
    public final int columnCount;
    private final Rect padding;
    private final Point itemSize;
    private final Point containerSize;
    private final int[] itemViewIds;
    /**
     * Special rows, shown in this order after all item rows.
     */
    private ArrayList<DashboardSpecialView> feeds;
    
    public FeedPageAdapter(DashboardFragment2 parent)
    {
        super();
        
        this.fragment = parent;
        Resources res = parent.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        
        // configure the special albums
        this.feeds = new ArrayList<DashboardSpecialView>();
        this.feeds.add(DashboardSpecialView.RETRY);
        this.feeds.add(DashboardSpecialView.EXPANDING);
        
        // calculate how many columns we'd like to have
        int desiredWidth = res.getDimensionPixelSize(R.dimen.dashboard2_feeddataitem_width);
        // Adding 0.25 before truncating rounds up only when the fraction is 0.75 or more. For
        // example, a width of 1080 with a desired width of 300 gives 3.6 + 0.25 = 3.85, so 3
        // columns; with 400 it gives 2.7 + 0.25 = 2.95, so 2. The result is then clamped to
        // between 1 and 5.
        int calcColumns = (int)(((float)dm.widthPixels / (float)desiredWidth) + 0.25f);
        int columns = Math.min(Math.max(1, calcColumns), 5);
        
        new StringBuilder("DashboardFeedFragmentBase[").append(this.fragment.feedModel.feed).append("]::Adapter::Adapter: src.w=").append(dm.widthPixels).append(" calc.col.cnt=").append(calcColumns).append(" base.col.cnt=").append(columns);
        
        // attach dynamic attributes to the adapter instance
        this.columnWidth = dm.widthPixels / columns;
        // The laid-out column count is the larger of the base count and feedModel.limitUnused.
        this.columnCount = Math.max(columns, this.fragment.feedModel.limitUnused);
        
        int padSize = parent.getResources().getDimensionPixelSize(R.dimen.dashboard2_padding);
        this.padding = new Rect(padSize, padSize, padSize, padSize);
        Point containerSize = new Point(dm.widthPixels, 0);
        // The padding is used as columnCount + 1 gaps across the width. For example, width 1080,
        // padding 12 and 3 columns give 1080 - 48 = 1032, so each item is 344 wide.
        int prePadSize = containerSize.x - (this.padding.left * (this.columnCount + 1));
        Point itemSize = new Point(prePadSize / this.columnCount, 0);
        
        // estimate the row height by measuring a sample item
        View sampleView = parent.getLayoutInflater(null).inflate(this.fragment.feedModel.sortUnused, parent.getListView(), false);
        sampleView.measure(View.MeasureSpec.makeMeasureSpec(itemSize.x, View.MeasureSpec.EXACTLY),
                           View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.UNSPECIFIED));
        itemSize.y = sampleView.getMeasuredHeight();
        
        // enlarge container to vertically accommodate the content
        containerSize.y = itemSize.y + this.padding.top;
        
        this.itemSize = itemSize;
        this.containerSize = containerSize;
        
        // get the IDs of the columns that can be accessed directly as a child
        this.itemViewIds = new int[] {
            R.id.dashboard2_feeddata_item0,
            R.id.dashboard2_feeddata_item1,
            R.id.dashboard2_feeddata_item2,
            R.id.dashboard2_feeddata_item3,
            R.id.dashboard2_feeddata_item4
        };
    }
    
    // -- BaseAdapter impl --
    
    @Override
    public final int getCount()
    {
        // Item rows are the item count divided by the column count, rounded up, plus the special
        // rows. For example, 7 items in 3 columns give (7 + 2) / 3 = 3 item rows plus 2 special
        // rows, 5 in all; with no items only the 2 special rows remain.
        return this.feeds.size() + (this.fragment.feedModel.items.size() + this.columnCount - 1) / this.columnCount;
    }
    
    @Override
    public final Object getItem(int position)
    {
        // Rows hold several items, so no single object stands for a position; binding is done in
        // getView from the model.
        return null;
    }
    
    @Override
    public final long getItemId(int position)
    {
        int adapterCount = getCount();
        // Out-of-range positions return INVALID_POSITION, which is negative, so getView returns
        // the passed view unchanged.
        if(position < 0 || position >= adapterCount) return AdapterView.INVALID_POSITION;
        
        // special views bind the other way around, composed views are bound 'normally'
        int firstItem = adapterCount - this.feeds.size();
        // Special rows take their enum ordinal as id; item rows take DashboardSpecialView.count
        // plus their row index. With 3 item rows, row 1 gets id count + 1, and positions 3 and 4
        // get the ordinals of RETRY and EXPANDING.
        if(position >= firstItem) return this.feeds.get(position-firstItem).ordinal();
        else return DashboardSpecialView.count+position;
    }
    
    @Override
    public final int getViewTypeCount()
    {
        return DashboardSpecialView.count + 5;
    }
    
    @Override
    public final int getItemViewType(int position)
    {
        int adapterCount = getCount();
        if(position < 0 || position >= adapterCount) return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        
        // special views bind the other way around, composed views are bound 'normally'
        int firstItem = adapterCount - this.feeds.size();
        if(position >= firstItem) return this.feeds.get(position-firstItem).ordinal();
        else return DashboardSpecialView.count+this.columnCount-1;
    }
    
    @Override
    public final View getView(int position, View v, ViewGroup parent)
    {
        int id = (int)getItemId(position);
        if(id < 0) return v;
        
        DashboardSpecialView sv = null;
        if(id < DashboardSpecialView.count)
        {
            sv = DashboardSpecialView.values()[id];
        }
        
        // A non-null view is a recycled row of the same view type, so it already has its special
        // layout or its columns and only the binding below runs.
        if(v == null)
        {
            // attempt to create it
            if(sv != null)
            {
                int layoutId = sv.resId; 
                v = this.fragment.getLayoutInflater(null).inflate(layoutId, parent, false);
            }
            else
            {
                // it's a regular item
                RelativeLayout rl = new RelativeLayout(this.fragment.getActivity());
                rl.setLayoutParams(new AbsListView.LayoutParams(this.containerSize.x, this.containerSize.y));
                
                LayoutInflater inf = this.fragment.getLayoutInflater(null);
                
                // The width left after all items is split into columnCount + 1 equal gaps. With
                // width 1080, items 344 wide and 3 columns, 48 remains and each gap is 12.
                float spaceLeft = (this.containerSize.x - (this.columnCount * this.itemSize.x));
                float gap = spaceLeft / (float)(this.columnCount+1);
                
                // create the columns
                for(int i=0;i<this.columnCount;i++)
                {
                    View col = inf.inflate(this.fragment.feedModel.sortUnused, rl, false);
                    col.setId(this.itemViewIds[i]);
                    col.setVisibility(View.INVISIBLE);
                    
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(this.itemSize.x, this.itemSize.y);
                    
                    // A column's left edge is the items before it plus one gap more than there are
                    // items before it; column 1 in the example starts at 344 + 24 = 368.
                    int left = (i*this.itemSize.x)+Math.round((i+1)*gap);
                    
                    rlp.setMargins(left, this.padding.top, 0, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    
                    rl.addView(col, rlp);
                }
                v = rl;
            }
            
            // Each newly built row is made clickable.
            v.setClickable(true);
        }
        
        // bind the item
        if(sv != null)
        {
            switch(sv)
            {
            case EXPANDING:
            {
                // The "loading more" content shows only while a later page is loading and items
                // are already present.
                boolean show = !this.fragment.feedModel.items.isEmpty() && this.fragment.feedModel.hasPage() && this.fragment.feedModel.isLoading();
                v.findViewById(R.id.dashboard2_expanding_content).setVisibility(show ? View.VISIBLE : View.GONE);
            } break;
            case RETRY:
            {
                // The retry content shows only when nothing is loading and the model reports an
                // error; the listener is attached on every bind.
                boolean show = !this.fragment.feedModel.isLoading() && this.fragment.feedModel.hasError();
                v.findViewById(R.id.dashboard2_retry_content).setVisibility(show ? View.VISIBLE : View.GONE);
                ViewUtils.setClickListener(v, this.fragment.retryClickListener);
            } break;
            default:
                break;
            }
        }
        else
        {
            int itemCount = this.fragment.feedModel.items.size();
            // The first item index of this row is its row index times the column count. With 3
            // columns, row 2 starts at item 6; with 7 items, item 6 is shown and the two remaining
            // columns are hidden.
            int pos = (id-DashboardSpecialView.count) * this.columnCount;
            for(int i=0;i<this.columnCount;i++)
            {
                int colId = this.itemViewIds[i];
                View itemView = v.findViewById(colId);
                // Columns past the last item are made invisible rather than gone, so the last row
                // keeps its column positions.
                if(pos < itemCount)
                {
                    itemView.setVisibility(View.VISIBLE);
                    
                    SongboxListItemInfo item = this.fragment.feedModel.items.get(pos);
                    this.fragment.feedController.bindItem(item, itemView, this.columnWidth);
                }
                else itemView.setVisibility(View.INVISIBLE);
                
                pos++;
            }
        }
        
        return v;
    }
    
    // -- internal methods --
    
    public final View findItemView(View v)
    {
        View itemView = null;
        
        // ascend towards the list containing the items, select the next ancestor
        ListView lv = this.fragment.getListView();
        // Walks from the given view up through its parents, stopping at the list view or when a
        // parent is not a View. It returns the first view whose id is one of the column ids, which
        // may be the view itself.
        while(v != null && v != lv)
        {
            int id = v.getId();
            
            // test if it's an id which we assigned
            int i;
            for(i=0;i<this.itemViewIds.length;i++)
            {
                if(this.itemViewIds[i] == id) break;
            }
            
            if(i < this.itemViewIds.length)
            {
                itemView = v;
                break;
            }
            
            ViewParent parent = v.getParent(); 
            if(parent instanceof View) v = (View)parent;
            else v = null;
        }
                
        return itemView;
    }
}
