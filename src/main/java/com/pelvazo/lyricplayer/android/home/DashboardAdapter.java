/*
 * Lays out the fragment's current feed as a list: two header views, then feed items grouped into
 * rows of columns, then two footer views (retry and expanding). The constructor fixes the header
 * variant, the column width and a column count per feed from the screen metrics. getCount,
 * getItemId and getItemViewType all derive positions from those sizes and fragment.feed, and
 * getView decodes the item id back into a special view or a row index. The current feed must have
 * an entry in fragment.feedTabs and in feedColumnCounts, because the counts are unboxed without a
 * null check.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

final class DashboardAdapter extends BaseAdapter {
    final DashboardFragment fragment;
    public DashboardAdapter(DashboardFragment fragment) {
        this.fragment = fragment;
        Resources res = fragment.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        specialViews = new ArrayList<DashboardSpecialView>();
        // Wide screens, at least one and a half times as wide as tall, get the horizontal general
        // header: for 1920x1080 pixels, 1920 >= 1620, so GENERAL_HORZ is used.
        final boolean increaseSpacings = (dm.widthPixels >= Math.round(dm.heightPixels * 1.5f));
        specialViews.add(!increaseSpacings ? DashboardSpecialView.GENERAL : DashboardSpecialView.GENERAL_HORZ);
        specialViews.add(DashboardSpecialView.FEED_SELECTOR);

        footerViews = new ArrayList<DashboardSpecialView>();
        footerViews.add(DashboardSpecialView.RETRY);
        footerViews.add(DashboardSpecialView.EXPANDING);

        final int idealWidth = res.getDimensionPixelSize(R.dimen.dashboard2_feeddataitem_width);
        // The 0.25 bias lets ratios from .75 upward reach the next column: 1080 pixels over an
        // ideal width of 300 gives 3.6 + 0.25 = 3.85, so 3 columns, and 1100 over 400 gives 2.75 +
        // 0.25 = 3.0, also 3.
        final int calcColCount = (int)((float)dm.widthPixels / idealWidth + 0.25f);
        // Clamped to 1..5, matching the five item slot ids a row can use.
        final int baseColCount = Math.min(Math.max(1, calcColCount), 5);

        // All columns share the full screen width equally, e.g. 1080 / 3 = 360 pixels.
        this.columnWidth = dm.widthPixels / baseColCount;

        this.feedColumnCounts = new HashMap<DashboardFeed, Integer>();
        for (DashboardFeedDesc desc : DashboardAdapter.this.fragment.feedTabs.values()) {
            // A feed's column count is the screen-based count, raised to desc.limitUnused when
            // that is larger; only feeds present at construction get an entry.
            feedColumnCounts.put(desc.feed, Math.max(baseColCount, desc.limitUnused));
        }

        // row item view ids
        itemViewIds = new int[] {
                R.id.dashboard2_feeddata_item0,
                R.id.dashboard2_feeddata_item1,
                R.id.dashboard2_feeddata_item2,
                R.id.dashboard2_feeddata_item3,
                R.id.dashboard2_feeddata_item4};
    }

    public final int columnWidth;
    public HashMap<DashboardFeed,Integer> feedColumnCounts;

    /**
     * Ids given to a row's item slots in column order; getView and refreshItemView find slots by
     * these ids.
     */
    private final int[] itemViewIds;
    private ArrayList<DashboardSpecialView> specialViews;
    private ArrayList<DashboardSpecialView> footerViews;

    @Override
    public final int getCount() {
        final int curColCount = feedColumnCounts.get(fragment.feed);
        final int headerCount = specialViews.size();
        final int footerCount = footerViews.size();
        // Feed rows are the item count divided by the column count, rounded up: 7 items in 3
        // columns give (7 + 2) / 3 = 3 rows, so 2 + 2 + 3 = 7 positions. An empty feed still shows
        // its four special views.
        return headerCount + footerCount + (fragment.feedTabs.get(fragment.feed).items.size() + (curColCount -1)) / curColCount;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Positions outside 0..getCount()-1 yield -1. Headers and footers use their
        // DashboardSpecialView ordinal, below DashboardSpecialView.count, while feed rows use
        // count plus the row index, so position 2 with two headers is count + 0. getView depends
        // on this encoding to tell the two apart and to find the row.
        int id = -1;
        if (position >= 0) {
            final int headerCount = specialViews.size();
            if (position < headerCount) {
                // special header
                id = specialViews.get(position).ordinal();
            } else {
                final int totalCount = getCount();
                if (position < totalCount) {
                    final int footerStart = totalCount - footerViews.size();
                    if (position >= footerStart) {
                        // special footer
                        id = footerViews.get(position - footerStart).ordinal();
                    } else {
                        // normal row
                        id = DashboardSpecialView.count + (position - headerCount);
                    }
                }
            }
        }
        return id;
    }

    @Override
    public final int getViewTypeCount() {
        // Reserves five row types per feed, one for each possible column count, on top of the
        // special views.
        return DashboardSpecialView.count + DashboardFeed.values().length * 5;
    }

    @Override
    public final int getItemViewType(int position) {
        // Row types combine feed and column count, so a recycled row has the slot count it needs:
        // feed ordinal 1 with 3 columns gives count + 5 + 2.
        int type = -1;
        if (position >= 0) {
            final int headerCount = specialViews.size();
            if (position < headerCount) {
                // special header
                type = specialViews.get(position).ordinal();
            } else {
                final int totalCount = getCount();
                if (position < totalCount) {
                    final int footerStart = totalCount - footerViews.size();
                    if (position >= footerStart) {
                        // special footer
                        type = footerViews.get(position - footerStart).ordinal();
                    } else {
                        // normal row
                        type = DashboardSpecialView.count + fragment.feed.ordinal() * 5 + (feedColumnCounts.get(fragment.feed) - 1);
                    }
                }
            }
        }
        return type;
    }

    @Override
    public final View getView(int position, View rowview, ViewGroup parent) {
        final int type = (int)getItemId(position);

        // A negative id means the position is out of range, and rowview is returned as passed.
        if (type >= 0) {
            DashboardSpecialView special = null;
            if (type < DashboardSpecialView.count) {
                special = DashboardSpecialView.values()[type];
            }
            DashboardFeedDesc feedDesc = fragment.feedTabs.get(fragment.feed);

            // if necessary, create new view
            if (rowview == null) {
                LayoutInflater inflater = fragment.getLayoutInflater(null);
                if (special != null) {
                    rowview = inflater.inflate(special.resId, parent, false);

                } else {
                    final int columns = feedColumnCounts.get(fragment.feed);
                    final int padding = fragment.getResources().getDimensionPixelSize(R.dimen.dashboard2_padding);

                    LinearLayout layout = new LinearLayout(fragment.getActivity());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setPadding(padding, padding, padding, 0);
                    // The third argument records the row's view type in its list layout params.
                    layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, getItemViewType(position)));

                    for (int i=0; i<columns; i++) {
                        // Each slot is inflated from the layout resource held in
                        // feedDesc.sortUnused.
                        View item = inflater.inflate(feedDesc.sortUnused, layout, false);
                        item.setId(itemViewIds[i]);
                        // Slots start hidden; the fill step below shows only those that receive an
                        // item.
                        item.setVisibility(View.INVISIBLE);

                        // Zero width with equal weight splits the row evenly. Only slots after the
                        // first get a left margin, so padding separates neighbours without adding
                        // to the row's own padding.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
                        params.setMargins(i > 0 ? padding : 0, 0, 0, 0);
                        layout.addView(item, params);
                    }

                    rowview = layout;
                }

                rowview.setClickable(true);
            }

            // now fill data into view
            if (special != null) {
                fragment.bindSpecialView(special, rowview);

            } else {
                final int columns = feedColumnCounts.get(fragment.feed);
                // A row's first item is the row index times the column count: row 2 with 3 columns
                // covers items 6, 7 and 8.
                final int offSetCount = (type-DashboardSpecialView.count) * columns;
                for (int x=0, i=offSetCount; x<columns; x++, i++) {
                    View articleView = rowview.findViewById(itemViewIds[x]);

                    if (i < feedDesc.items.size()) {
                        articleView.setVisibility(View.VISIBLE);
                        fragment.bindSongboxItem(feedDesc.items.get(i), articleView);

                    } else {
                        // Slots past the end stay INVISIBLE rather than GONE, so the last partial
                        // row keeps its column widths; with 7 items, the slots for items 7 and 8
                        // are hidden.
                        articleView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return rowview;
    }

    /**
     * Rebinds one item in place. From articleView it walks up the parent chain until it reaches a
     * view whose id is an item slot id, stopping at the list view or at a parent that is not a
     * View. It then binds info to that slot and redraws it. Null info and views outside any slot
     * are ignored.
     */
    public final void refreshItemView(View articleView, SongboxListItemInfo info) {
        if (info == null) {
            return;
        }

        // find the item view within a row that this view belongs to
        View rowView = null;
        ListView listView = DashboardAdapter.this.fragment.getListView();
        View check = articleView;
        int x;
        while (check != null && check != listView) {
            int id = check.getId();
            for (x=0; x<itemViewIds.length; x++) {
                if (itemViewIds[x] == id) {
                    // found it
                    rowView = check;
                    // This break only leaves the id loop; the check below ends the walk.
                    break;
                }
            }
            if (rowView != null) {
                break;
            }
            // still not found: go a level up
            Object parent = check.getParent();
            check = (parent instanceof View) ? ((View)parent) : null;
        }

        // found the item? update it
        if (rowView != null) {
            fragment.bindSongboxItem(info, rowView);
            rowView.invalidate();
        }
    }
}
