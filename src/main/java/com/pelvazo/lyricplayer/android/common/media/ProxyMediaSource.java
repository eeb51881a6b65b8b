/*
 * Media player wrapper that plays URLs through a ProxyUrlProvider, which may start a local relay
 * server; releasing the player stops that server.
 */
package com.pelvazo.lyricplayer.android.common.media;

import android.content.Context;

import com.pelvazo.lyricplayer.android.common.MediaPlayerWrapper;

public final class ProxyMediaSource extends MediaPlayerWrapper
{


	public ProxyMediaSource(Context context)
	{
		super(context);
	}


	@Override
	protected final void releasePlayer(boolean fullyReleased)
	{
		super.releasePlayer(fullyReleased);

		if (getUrlSource() != null)
		{
			ProxyUrlProvider urlSource = (ProxyUrlProvider)getUrlSource();
			if (urlSource.server != null)
			{
				urlSource.server.stop();
				// The field is cleared so the provider starts a fresh server if getUrl is called
				// again.
				urlSource.server = null;
			}
		}
	}


	public final void playUrl(String url)
	{
		ProxyUrlProvider urlProvider = new ProxyUrlProvider(this, url);
		play(urlProvider);
	}

}
