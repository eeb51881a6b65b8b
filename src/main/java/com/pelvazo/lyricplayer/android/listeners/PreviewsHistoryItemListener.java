/*
 * Opens the history popup menu for an entry when a drop event lands on the previews list. The
 * entry is looked up through the PreviewHistoryAdapter by the event's id, not its position. A
 * PreviewsHistoryCallback bound to that entry is then shown, anchored at the dragged view.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.android.adapters.PreviewHistoryAdapter;
import com.pelvazo.lyricplayer.android.common.db.HistoryEntry;
import com.pelvazo.lyricplayer.android.library.DragDropListener;

final class PreviewsHistoryItemListener implements DragDropListener {
    final PreviewsHistoryActivity activity;
    
    PreviewsHistoryItemListener(PreviewsHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemDrop(View dragger, int position, int id) {
        HistoryEntry entry = null;
        if (activity.getListAdapter() != null) {
			PreviewHistoryAdapter adapter = (PreviewHistoryAdapter)activity.getListAdapter();
            entry = adapter.getEntry(id);
        }
        
        // Without an adapter, or with an id the adapter does not know, nothing is shown.
        if (entry == null)
            return;
        
        ItemListCallback cb = new PreviewsHistoryCallback(this, entry);
        activity.showPopupMenu(cb, dragger);
    }
}
