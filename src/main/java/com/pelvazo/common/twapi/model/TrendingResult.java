/*
 * Serializable list of trending items with a total count and a selected position. The items
 * reference is final, so the list is filled in place rather than replaced.
 */
package com.pelvazo.common.twapi.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendingResult implements Serializable {
    private static final long serialVersionUID = 1;

    public final ArrayList<SongboxListItemInfo> items = new ArrayList<SongboxListItemInfo>();
    public int totalCount;

    /**
     * Starts at -1 until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
