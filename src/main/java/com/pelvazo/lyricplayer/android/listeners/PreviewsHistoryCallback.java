/*
 * Connects a popup menu to one history entry. The menu's items come from
 * PreviewsHistoryActivity.getItemOptions, and the value reported to onProgress is passed back with
 * the entry to onItemOptionSelected.
 */
package com.pelvazo.lyricplayer.android.listeners;

import java.util.ArrayList;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.android.common.db.HistoryEntry;

final class PreviewsHistoryCallback implements ItemListCallback {
    final PreviewsHistoryItemListener parent;
    final HistoryEntry item;
    
    PreviewsHistoryCallback(PreviewsHistoryItemListener parent, HistoryEntry item) {
        this.parent = parent;
        this.item = item;
    }
    
    @Override
    public final void onProgress(int percent) {
        // The int named percent is forwarded unchanged as the selected option.
        PreviewsHistoryActivity.onItemOptionSelected(parent.activity, item, percent);
    }

    @Override
    public final ArrayList<ItemInfo> getItems() {
        return PreviewsHistoryActivity.getItemOptions(parent.activity);
    }
}
