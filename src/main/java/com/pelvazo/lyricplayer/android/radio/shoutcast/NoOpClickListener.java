package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class NoOpClickListener implements View.OnClickListener
{
    /**
     * Installing this makes a view clickable and consumes its clicks, so taps on it do nothing.
     */
    final ShoutCastMainActivity activity;

    /**
     * Constructor.
     * 
     * @param host: Host activity.
     */
    NoOpClickListener(final ShoutCastMainActivity host)
    {
        this.activity = host;
    }

    /**
     * Don't do anything.
     */
    @Override
    public void onClick(View v)
    {
    }

}
