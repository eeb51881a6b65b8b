/*
 * Listens to the system's remote-control display callbacks and turns metadata from another app's
 * client into a Song. The Song carries artist, title and album, and is handed through the
 * service's handler to a SongIdAssigner. Metadata from this app's own client is ignored.
 */
package com.pelvazo.lyricplayer.android.service;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.pelvazo.common.model.Song;

final class RemoteControlListener extends android.media.IRemoteControlDisplay.Stub {

	/**
	 * Starts true; recomputed on each client change and checked before any metadata is used.
	 */
	private boolean foreignClient = true;
	final ExternalMusicService service;

	RemoteControlListener(ExternalMusicService service) {
		this.service = service;
	}

	@Override
	public final void setCurrentClientId(int clientGeneration, PendingIntent mediaIntent, boolean clearing)
			throws RemoteException {
		// A null media intent, or one targeting another package, marks the client as foreign.
		foreignClient = mediaIntent == null ||
				!service.getApplicationContext().getPackageName().equals(mediaIntent.getTargetPackage());
	}

	/**
	 * Playback state, transport flags and artwork are not used.
	 */
	@Override
	public final void setPlaybackState(int state, int generationId, long stateChangeTimeMs)
			throws RemoteException {
	}

	@Override
	public final void setTransportControlFlags(int generationId, int transportControlFlags)
			throws RemoteException {
	}

	@Override
	public final void setMetadata(int generationId, Bundle metadata) throws RemoteException {
		updateSongFromMetadata(metadata);
	}

	@Override
	public final void setArtwork(int generationId, Bitmap artwork) throws RemoteException {

	}

	@Override
	public final void setAllMetadata(int generationId, Bundle metadata, Bitmap artwork) throws RemoteException {
		updateSongFromMetadata(metadata);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void updateSongFromMetadata(Bundle data) {
		if (foreignClient) {
			Song song = new Song();
			// Metadata keys are the decimal text of the MediaMetadataRetriever int constants.
			song.artist = data.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			// The album artist is used when no artist is given.
			song.artist = song.artist == null ? data.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)) :
					song.artist;
			song.title = data.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_TITLE));
			song.album = data.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_ALBUM));

			// Posted so the Song is handled on the handler's thread instead of the binder thread
			// delivering this call.
			service.handler.post(new SongIdAssigner(this, song));
		}
	}

}
