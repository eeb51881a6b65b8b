/*
 * Local binder through which same-process clients that bind to the service get the
 * ExternalMusicService instance.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.Binder;

public final class ExternalMusicServiceBinder extends Binder {
	final ExternalMusicService service;
	
	public ExternalMusicServiceBinder(final ExternalMusicService service) {
		this.service = service;
	}
	
	public final ExternalMusicService getService() {
		return this.service;
	}
}
