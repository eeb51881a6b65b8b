/*
 * Supplies the two-entry popup menu for a station on the recently listened screen, and passes the
 * chosen entry's id to RecentlyListenedListActivity.onMenuItemSelected together with the activity
 * held by the host listener.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import java.util.ArrayList;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Menu callback implementation for shoutcast stations in recently listened screen.
 */
final class RecentlyListenedMenu implements ItemListCallback
{
    final RecentlyListenedMenuListener host;

    /**
     * Constructor.
     * 
     * @param host: Host listener.
     */
    RecentlyListenedMenu(final RecentlyListenedMenuListener host)
    {
        this.host = host;
    }

    /**
     * Receive selection.
     */
    @Override
    public void onProgress(int thisMenuItem)
    {
        RecentlyListenedListActivity.onMenuItemSelected(this.host.activity, thisMenuItem);
    }

    /**
     * Determine data.
     */
    @Override
    public ArrayList<ItemInfo> getItems()
    {
        // Ids 1 and 2 are what onProgress later passes on, so they must stay in step with the
        // handler that interprets them.
        ArrayList<ItemInfo> outState = new ArrayList<ItemInfo>();
        outState.add(new ItemInfo(1, StringResources.remove));
        outState.add(new ItemInfo(2, StringResources.add_favorites));
        return outState;
    }

}
