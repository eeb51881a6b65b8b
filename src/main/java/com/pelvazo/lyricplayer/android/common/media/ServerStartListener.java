/*
 * Callback that a ProxyServer invokes right after starting its relay thread.
 */
package com.pelvazo.lyricplayer.android.common.media;

public interface ServerStartListener
{
    void onStarted();
}
