/*
 * Offers one favorite toggle for a station: getItems checks the stored favorites by name and lists
 * either remove or add, and onProgress writes the matching change through ShoutCastDatabase.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import java.util.ArrayList;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Station menu shown for favorite addition and removal.
 */
final class StationMenu implements ItemListCallback
{
    final StationItemClickListener listener;
    final ShoutCastStation station;

    /**
     * Constructor
     *
     * @param listener: Global listener.
     * @param station: Station to inspect.
     */
    StationMenu(final StationItemClickListener listener, final ShoutCastStation station)
    {
        this.listener = listener;
        this.station = station;
    }

    /**
     * Receive input.
     */
    @Override
    public void onProgress(int thisMenuItem)
    {
        // Ids 0 and 1 come from getItems, and any other id is ignored. Adding passes favorite true
        // and leaves the listen date alone, so an existing row only gets favorite=1 and a new row
        // is inserted with no date.
        if (thisMenuItem == 0)
        {
            // Remove as favorite.
            ShoutCastDatabase.removeFavorite(this.listener.activity.getActivity(), this.station);
        }
        else if (thisMenuItem == 1)
        {
            // Add as favorite.
            ShoutCastDatabase.saveStation(this.listener.activity.getActivity(), this.station, true, false);
        }
    }

    /**
     * Get items to show in list.
     */
    @Override
    public ArrayList<ItemInfo> getItems()
    {
        ArrayList<ItemInfo> menuResult = new ArrayList<ItemInfo>();
        // The whole favorite list is read on each call, so the entry shown reflects the database
        // when the menu opens.
        if (ShoutCastDatabase.isFavoriteName(this.listener.activity.getActivity(), this.station.name))
        {
            menuResult.add(new ItemInfo(0, StringResources.remove_favorites));
        }
        else
        {
            menuResult.add(new ItemInfo(1, StringResources.add_favorites));
        }

        return menuResult;
    }
}
