package com.pelvazo.lyricplayer.android.common.media;

/**
 * Connects ProxyServer's start callback to the provider's ready flag and lock.
 */
final class ServerReadyNotifier implements ServerStartListener
{
    final ProxyUrlProvider owner;

    ServerReadyNotifier(ProxyUrlProvider owner)
    {
        this.owner = owner;
    }


    @Override
    public final void onStarted()
    {
        // mark the server ready and wake any thread waiting for it
        synchronized (owner.lock)
        {
            owner.ready = true;
            owner.lock.notify();
        }
    }

}
