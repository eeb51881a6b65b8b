/*
 * Callback that is told the requested time, as a long.
 */
package com.pelvazo.lyricplayer.android.activity;

public interface TimeListener {
    void onTimeChanged(long requestTime);
}
