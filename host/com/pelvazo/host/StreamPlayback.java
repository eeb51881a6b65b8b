package com.pelvazo.host;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

/**
 * The device's media player on a network source (a radio station or a store's clip through the
 * app's local relays): Robolectric's player opens an http source and reads it in the background
 * as the player would. It plays a local audio file too, also one the media store was not told of
 * (e.g. named by a playlist file), as long as the file's header says. Threads that only carry a
 * playing stream in real time (the reader, the app's proxy relay, the stand-in's station) and
 * threads waiting for a connection are no work the host waits for.
 */
final class StreamPlayback {

	private static final String READER = "media player stream";

	private StreamPlayback() {
	}

	/** The length of a source until the player has opened it: a stream without a length is endless (an hour). */
	private static final int UNKNOWN = 3600000;

	static void install() {
		final Handler main = new Handler(Looper.getMainLooper());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			final String url = ReflectionHelpers.getField(source, "dataSource");
			if (url != null && (url.startsWith("/") || url.startsWith("file:"))) {
				return local(url.startsWith("/") ? url : Uri.parse(url).getPath());
			}
			if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) {
				return null;
			}
			final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(UNKNOWN, 0);
			// the player opens the source while it prepares, after the app is done setting it
			main.post(() -> open(url, info));
			return info;
		});
	}

	/** A local audio file lasts as its header says; one that can't be read as audio is no source the player takes. */
	private static ShadowMediaPlayer.MediaInfo local(String path) {
		try {
			return new ShadowMediaPlayer.MediaInfo((int) Math.round(AudioFileIO.read(new File(path)).getAudioHeader().getPreciseTrackLength() * 1000), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Opens the source: a clip of known length lasts as its first frame's bit rate says; then reads
	 * it. One that can't be opened ends in the player's error.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void open(String url, ShadowMediaPlayer.MediaInfo info) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setReadTimeout(20000);
			InputStream in = c.getInputStream();
			long length = c.getContentLengthLong();
			byte[] header = new byte[4];
			int n = in.readNBytes(header, 0, 4);
			if (length > 0) {
				int kbps = n == 4 && (header[0] & 0xff) == 0xff && (header[1] & 0xe0) == 0xe0 ? BITRATES[(header[2] >> 4) & 0x0f] : 0;
				int duration = (int) (length * 8 / (kbps > 0 ? kbps : 128));
				// the end of playback moves to the clip's end
				TreeMap events = info.events;
				events.put(duration, events.remove(UNKNOWN));
				info.duration = duration;
			}
			read(c, in);
		} catch (Exception e) {
			if (c != null) {
				c.disconnect();
			}
			// a source it can't read: the player reports an I/O error as playback starts
			info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	/** MPEG-1 layer III bit rates (kbit/s) by the frame header's index. */
	private static final int[] BITRATES = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };

	private static void read(final HttpURLConnection c, final InputStream in) {
		Thread t = new Thread(READER) {
			@Override
			public void run() {
				try {
					byte[] buf = new byte[4096];
					while (in.read(buf) >= 0) {
					}
				} catch (Exception e) {
				}
				c.disconnect();
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** True for a thread that waits for connections or carries a playing stream. */
	static boolean idle(Thread t, String stack) {
		return stack.contains("sun.nio.ch.Net.accept") || t.getName().equals(READER) || stack.contains("IcyProxyServer.relay")
				|| stack.contains("RadioEndpoints.play");
	}
}
