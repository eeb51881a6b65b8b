/*
 * Runs when the search dialog is confirmed: it reads the typed text from the dialog field named by
 * searchTextId and, if there is any, opens a station list for that free-text query.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.common.dialog.MultiFieldDialog;

/**
 * Prepare to search with shoutcast service.
 */
final class ShoutCastSearchRunnable implements Runnable
{
    final ShoutCastMainActivity activity;
    final MultiFieldDialog dialog;
    final String searchTextId;

    /**
     * Constructor.
     * 
     * @param host: Host activity.
     * @param dialog: Dialog box.
     * @param searchTextId: Field ID.
     */
    ShoutCastSearchRunnable(
            final ShoutCastMainActivity host,
            final MultiFieldDialog dialog,
            final String searchTextId)
    {
        this.activity = host;
        this.dialog = dialog;
        this.searchTextId = searchTextId;
    }

    /**
     * Perform the search.
     */
    @Override
    public void run()
    {
        final String aha = this.dialog.getFieldValue(this.searchTextId);
        // Empty input does nothing; otherwise the new page gets a null genre and the query, the
        // reverse of the genre path in MainGenreListener.
        if (StringUtils.isNotEmpty(aha))
        {
            final ShoutCastStationsActivity fragment = new ShoutCastStationsActivity();
            fragment.configure(null, 0, aha);
            this.activity.getPager().push(fragment);
        }
    }


}
