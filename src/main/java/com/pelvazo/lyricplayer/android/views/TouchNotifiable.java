package com.pelvazo.lyricplayer.android.views;

/** If implemented, allows setting the touch notifier. */
public interface TouchNotifiable {
    
    /** Sets the touch notification callback. */
    public void setTouchNotifier(final ToggleListener notifier);
    
}
