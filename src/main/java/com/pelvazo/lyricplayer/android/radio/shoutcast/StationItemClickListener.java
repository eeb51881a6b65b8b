package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.View;

import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.adapters.ItemMenuListener;

/**
 * Shows the popup menu for a station in the list.
 */
final class StationItemClickListener implements ItemMenuListener
{
    final ShoutCastStationsActivity activity;

    /**
     * Constructor.
     * 
     * @param host: Host activity.
     */
    StationItemClickListener(final ShoutCastStationsActivity host)
    {
        this.activity = host;
    }

    /**
     * Prepare popup menu.
     */
    @Override
    public void onMenuClick(final View anchor, final int position)
    {
        // The position indexes the activity's stations list directly, so that list must be the one
        // the rows were built from.
        final ShoutCastStation station = this.activity.stations.get(position);
        // A new menu per click captures this station.
        this.activity.showPopupMenu(new StationMenu(this, station), anchor);
    }

}
