/*
 * Converts progress from a user's seek bar drag through AdapterStyles.progressToFontSize into the
 * lyric art font size and tells the style callback. The start and stop tracking events are left
 * empty.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.widget.SeekBar;

final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final AdapterStyles styles;
    
    FontSizeSeekListener(AdapterStyles styles)
    {
        this.styles = styles;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
       
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Changes made by code arrive with fromUser false and are ignored.
        if(fromUser)
        {
            styles.lyricArt.getSettings().setFontSize(AdapterStyles.progressToFontSize(progress));
            styles.callback.onFontSizeChanged();
        }
    }
}
