/*
 * Owns one relay server thread: the constructor starts it and tells an optional listener, getPort
 * returns the port the thread bound, and stop shuts it down for good.
 */
package com.pelvazo.lyricplayer.android.common.media;

/**
 * Local HTTP server that relays remote streams to the media player.
 */
public final class ProxyServer
{
	
	/**
	 * Once true, no new ProxyServerThread can be built for this owner.
	 */
	boolean stopped;
	private ProxyServerThread serverThread;
	private ServerStartListener listener;
	
	int port;
	
	
	public ProxyServer(ServerStartListener listener)
	{
		this.stopped = false;
		this.listener = null;
		this.port = 0;
		this.listener = listener;
		
        try
        {
        	serverThread = new ProxyServerThread(this);
        	serverThread.setDaemon(false);
        	serverThread.start();
        	if (this.listener != null)
        		this.listener.onStarted();
        	
        }
        catch (Exception error) { }
	}


	public final int getPort()
	{
		return this.port;
	}
	
	public final void stop ()
	{
		this.stopped = true;
		
		if (this.serverThread != null)
		{
			this.serverThread.shutdown();
			this.serverThread = null;
		}
	}

}
