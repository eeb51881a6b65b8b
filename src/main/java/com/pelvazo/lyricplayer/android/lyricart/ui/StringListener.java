/*
 * Single callback that receives a result string when it is ready.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

public interface StringListener
{
    void onStringReady(String result);
}
