/*
 * One page of songbox items with a page index and a timestamp. The items list is created on the
 * first getItems call, and callers add to the returned list directly.
 */
package com.pelvazo.common.twapi.model;

import java.util.ArrayList;

public final class SongboxPage {
    private ArrayList<SongboxListItemInfo> items;
    private long timestamp;
    private boolean finished;
    private int pageIndex;

    public SongboxPage() {
        this.timestamp = 0L;
        this.finished = false;
        // pageIndex stays -1 until setPageIndex is called.
        this.pageIndex = -1;
    }

    public final ArrayList<SongboxListItemInfo> getItems() {
        if (items == null)
            items = new ArrayList<SongboxListItemInfo>();
        return items;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
