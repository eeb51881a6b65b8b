package com.pelvazo.lyricplayer.android.common.media;

import com.pelvazo.lyricplayer.android.common.UrlSource;

import java.io.NotActiveException;
import java.net.URLEncoder;

/**
 * Supplies the player's URL. Plain http sources go through a local relay server; everything else
 * passes unchanged.
 */
final class ProxyUrlProvider implements UrlSource
{
    // if the URL is a stream and not just a file, attach the HTTP relay
    final ProxyMediaSource owner;
    final Object lock;
    ProxyServer server;
    boolean ready;
    private ServerStartListener listener;
    private final String sourceUrl;


    public ProxyUrlProvider(ProxyMediaSource owner, String url)
    {
        this.owner = owner;
        this.lock = new Object();
        this.server = null;
        this.ready = false;
        this.listener = new ServerReadyNotifier(this);
        this.sourceUrl = url;
    }


    @Override
    public final String getUrl() throws Exception
    {
        String url = "";


        if (sourceUrl.startsWith("http://"))
        {
            // Created on the first call and reused; releasePlayer stops it and sets it back to
            // null.
            if (this.server == null)
                this.server = new ProxyServer(this.listener);

            synchronized (this.lock)
            {
                // typically, the listener to the server has been attached and called before
                // the value was returned, so this is just a formality.
                // However, in odd cases, it may not be ready and we'd need to block
                // otherwise, connections would be refused
                if (!this.ready)
                {
                    // Waits at most 1000 ms. A notify that came before this point is seen through
                    // the ready flag, not the wait.
                    this.lock.wait(1000);

                    // if still not, throw an exception
                    if (!this.ready)
                        throw new NotActiveException();
                }
            }

            // route the stream through the local relay server
            url = "http://127.0.0.1:" + this.server.getPort()
                    + "/url=" + URLEncoder.encode(this.sourceUrl, "UTF-8");
        }
        else
        {
            // HTTPS or file:// or raw path.
            // pass directly
            url = sourceUrl;
        }

        return url;
    }

}
