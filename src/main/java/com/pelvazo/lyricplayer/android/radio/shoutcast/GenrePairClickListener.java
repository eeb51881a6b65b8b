package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.View;

/**
 * Notify when a user selects an item pair.
 */
final class GenrePairClickListener implements View.OnClickListener
{
    final GenrePairAdapter adapter;

    /**
     * Constructor.
     * 
     * @param adapter: Host adapter.
     */
    GenrePairClickListener(final GenrePairAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Broadcast change in genre.
     */
    @Override
    public void onClick(View v)
    {
        final Object what = v.getTag();
        // Empty second cells carry a null tag, so they are ignored here.
        if (what instanceof String)
        {
            // The adapter's listener is read at click time, so replacing it takes effect for
            // existing rows.
            this.adapter.listener.onGenreSelected((String) what);
        }
    }
}
