/*
 * Callback for a result string with a boolean uri flag, plus a separate done signal.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

public interface ResultListener
{
    void onFinished(String result, boolean uri);

    void onDone();
}
