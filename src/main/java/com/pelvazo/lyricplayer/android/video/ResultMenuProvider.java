/*
 * Supplies the popup-menu items for a video result and hands the user's choice back to the results
 * screen.
 */
package com.pelvazo.lyricplayer.android.video;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * Popup menu for a search result: Play, and Add to favourites (the video library).
 */
final class ResultMenuProvider implements ItemListCallback {
    final ResultItemClickListener itemListener;

    ResultMenuProvider(ResultItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final void onProgress(int position) {
        // Forwards the callback's value unchanged to playVideoAt; the row the menu belongs to is
        // in activity.selectedIndex, set before the menu opened.
        AbsGeneralVideoResultsActivity.playVideoAt(itemListener.activity, position);
    }

    @Override
    public final ArrayList<ItemInfo> getItems() {
        // A new list is built on each call, with item ids 4 and 1.
        ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
        infos.add(new ItemInfo(4, StringResources.play));
        infos.add(new ItemInfo(1, StringResources.add_favorites));
        return infos;
    }
}
