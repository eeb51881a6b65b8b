/*
 * Converts seek bar progress through AdapterStyles.progressToBrightness, stores the result in the
 * lyric art settings with setSpacing, and then notifies the style callback.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final AdapterStyles styles;
    
    BrightnessSeekListener(AdapterStyles styles)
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
        // Only user drags update the settings; a setProgress call from code arrives with fromUser
        // false and does nothing.
        if(fromUser)
        {
            styles.lyricArt.getSettings().setSpacing(AdapterStyles.progressToBrightness(progress));
            styles.callback.onBrightnessChanged();
        }
    }
}
