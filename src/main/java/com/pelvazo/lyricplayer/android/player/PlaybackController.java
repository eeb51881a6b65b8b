package com.pelvazo.lyricplayer.android.player;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelvazo.common.cache.CursorUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.Video;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

/**
 * What the screens ask of the player: play songs, a collection, a station or a video, add to the
 * queue, and show the now playing screen. Commands reach the player service as soon as it is
 * connected.
 */
public final class PlaybackController {

	private final MainTabbedActivity activity;

	public PlaybackController(MainTabbedActivity activity) {
		this.activity = activity;
	}

	/** A command for the player service; a failed call is dropped. */
	private abstract static class Command implements ServiceListener {
		@Override
		public final void onServiceReady(IPlayerService service) {
			try {
				run(service);
			} catch (RemoteException e) {
			}
		}

		abstract void run(IPlayerService service) throws RemoteException;
	}

	private void send(Command command) {
		activity.getPlaybackHelper().addConnectionListener(command);
	}

	/** Plays the songs from the first one on, in place of the queue. */
	public final void play(Song[] songs) {
		play(songs, 0);
	}

	/** Plays the songs from the one at index on, in place of the queue. */
	public final void play(final Song[] songs, final int index) {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				service.insertSongs(songs, index, 0);
			}
		});
	}

	/** Plays the media store songs from the one at index on, in place of the queue. */
	public final void play(final int[] songIds, final int index) {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				service.moveIds(songIds, index);
			}
		});
	}

	public final void playSongs(int[] songIds, int index) {
		play(songIds, index);
	}

	public final void playFromList(int[] songIds, int index) {
		play(songIds, index);
	}

	/**
	 * Plays the songs of an artist, an album or a playlist (ids of 0 or less select nothing),
	 * matching the filter, from position (or from songId, or from the first song when both are
	 * unset), shuffled or not.
	 */
	public final void playTracks(final int artistId, final int albumId, final int playlistId, final boolean shuffle,
			final String filter, final int position, final int songId) {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				service.addToQueue(artistId, albumId, playlistId, shuffle, filter, position, songId);
			}
		});
	}

	public final void playFromContext(int artistId, int albumId, int playlistId, boolean shuffle, String filter, int position,
			int songId) {
		playTracks(artistId, albumId, playlistId, shuffle, filter, position, songId);
	}

	public final void playCollection(int artistId, int albumId, int playlistId, boolean shuffle, String filter, int position,
			int songId) {
		playTracks(artistId, albumId, playlistId, shuffle, filter, position, songId);
	}

	public final void playPlaylist(int artistId, int albumId, int playlistId, boolean shuffle, String filter, int position,
			int songId) {
		playTracks(artistId, albumId, playlistId, shuffle, filter, position, songId);
	}

	/** Plays every song shuffled, and shows the player when asked to. */
	public final void shuffleAll(boolean showPlayer) {
		playTracks(0, 0, 0, true, null, 0, 0);
		if (showPlayer) {
			showPlayer();
		}
	}

	/**
	 * Adds a song, an album, an artist's songs or a playlist's songs to the queue: with addMode 0
	 * after the playing song, with 1 at the end.
	 */
	public final void queueTracks(final int songId, final int albumId, final int artistId, final int playlistId,
			final int addMode) {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				if (songId > 0) {
					service.moveRange(songId, addMode);
				} else if (albumId > 0) {
					service.moveItem(albumId, addMode);
				} else if (artistId > 0) {
					service.removeRange(artistId, addMode);
				} else if (playlistId > 0) {
					Cursor c = MediaStoreQueries.queryTracksByKey(activity, 0, 0, playlistId, null);
					int[] ids = CursorUtils.cursorToIntArray(c);
					if (c != null) c.close();
					if (ids != null) {
						service.insertIds(ids, addMode);
					}
				}
			}
		});
	}

	public final void playStation(final ShoutCastStation station) {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				service.playStation(station);
			}
		});
	}

	/** Hands the video at index to the app that plays videos. */
	public final void playVideos(Video[] videos, int index) {
		if (videos == null || index < 0 || index >= videos.length) {
			return;
		}
		Video video = videos[index];
		Uri uri = !TextUtils.isEmpty(video.streamUrl) ? Uri.parse(video.streamUrl) : Uri.parse("vnd.youtube:" + video.videoId);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
		}
	}

	/** Stops the player and lets its service end. */
	public final void release() {
		send(new Command() {
			@Override
			void run(IPlayerService service) throws RemoteException {
				service.refresh();
			}
		});
	}

	/**
	 * The player switched between songs and a station: the now playing screen on top is built
	 * again for it; with showAlways a new one is shown in any case.
	 */
	public final void reset(boolean showAlways) {
		Fragment top = activity.getViewPagerManager().getTopFragment();
		if (top instanceof ViewPagerFragmentNowPlayingMenu) {
			activity.getViewPagerManager().replaceFragment(ViewPagerFragmentNowPlayingMenu.create(activity.getLifecycleHelper().getPlayerModeState().getValue()));
		} else if (showAlways) {
			activity.getViewPagerManager().showFragment(ViewPagerFragmentNowPlayingMenu.create(activity.getLifecycleHelper().getPlayerModeState().getValue()));
		}
	}

	/** Shows the now playing screen, unless it is on top already. */
	public final void showPlayer() {
		Fragment top = activity.getViewPagerManager().getTopFragment();
		if (!(top instanceof ViewPagerFragmentNowPlayingMenu)) {
			activity.getViewPagerManager().showFragment(ViewPagerFragmentNowPlayingMenu.create(activity.getLifecycleHelper().getPlayerModeState().getValue()));
		}
	}

	public final void show() {
		showPlayer();
	}

	public final void showNowPlaying() {
		showPlayer();
	}

	public final void openNowPlaying() {
		showPlayer();
	}
}
