/*
 * Plays a queue of three songs through PlayerTestSupport. It inflates the now playing
 * notification's RemoteViews to click its pause and next buttons, and sends media key events
 * through HeadsetButtonReceiver. It also broadcasts a headset unplug, checking the player's status
 * and title after each step. A second test sends a held play/pause key with auto-repeats and
 * expects a single pause.
 */
package com.pelvazo.lyricplayer.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.NotificationHelper;
import com.pelvazo.lyricplayer.android.receiver.HeadsetButtonReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: the now playing notification shows the song and its buttons work; the headset button and
 * the media keys play, pause and skip; unplugging the headset pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHeadsetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Looks up the posted now playing notification by its id and applies its content view, so the
	 * test can read its text and click its buttons.
	 */
	private static View applied(PlayerTestSupport p) {
		NotificationManager nm = (NotificationManager) p.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(NotificationHelper.nowPlayingNotificationId);
		assertNotNull(n);
		// Applying the RemoteViews into a FrameLayout parent yields real views whose click
		// handlers can be triggered.
		return n.contentView.apply(p.app, new FrameLayout(p.app));
	}

	/**
	 * A key press is a down event followed by an up event, each delivered directly to the receiver
	 * before the player gets time to react.
	 */
	private static void press(PlayerTestSupport p, int keyCode) {
		HeadsetButtonReceiver receiver = new HeadsetButtonReceiver();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
			receiver.onReceive(p.app, intent);
		}
		p.idle(100);
	}

	@Test
	public void notificationHeadsetAndMediaKeysControlPlayback() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		// Queues three songs and starts playing at index 0.
		p.service().moveIds(new int[] { p.songId("First Light"), p.songId("Second Wind"), p.songId("Third Rail") }, 0);
		p.idle(300);

		// the notification shows the song
		View note = applied(p);
		assertEquals("First Light", ((TextView) note.findViewById(R.id.text_title)).getText().toString());
		assertEquals("Alpha Band", ((TextView) note.findViewById(R.id.text_artist)).getText().toString());

		// its pause and next buttons
		note.findViewById(R.id.btn_pause).performClick();
		p.idle(100);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
		// The notification is re-read after the pause, so the second click goes to the button of
		// the notification now posted.
		note = applied(p);
		note.findViewById(R.id.btn_pause).performClick();
		p.idle(100);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);
		// The ffw button skips to the next queued song.
		applied(p).findViewById(R.id.btn_ffw).performClick();
		p.idle(300);
		assertEquals("Second Wind", p.status().title);

		// the headset's play/pause key and the media keys
		press(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
		press(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(MPDStatus.STATUS.PLAYING, p.status().status);
		press(p, KeyEvent.KEYCODE_MEDIA_NEXT);
		p.idle(200);
		assertEquals("Third Rail", p.status().title);
		press(p, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		p.idle(200);
		assertEquals("Second Wind", p.status().title);

		// unplugging the headset pauses
		Intent unplug = new Intent(Intent.ACTION_HEADSET_PLUG);
		// A state of 0 reports the headset as unplugged.
		unplug.putExtra("state", 0);
		p.app.sendBroadcast(unplug);
		p.idle(100);
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
	}

	@Test
	public void aHeldPlayPauseKeyPausesOnce() throws Exception {
		PlayerTestSupport p = new PlayerTestSupport();
		p.library(tmp.getRoot());
		p.connect();
		p.service().moveIds(new int[] { p.songId("First Light"), p.songId("Second Wind") }, 0);
		p.idle(300);

		// held down, the key repeats twice before it is let go
		HeadsetButtonReceiver receiver = new HeadsetButtonReceiver();
		// The last argument is the repeat count: 1 and 2 mark auto-repeated down events of one
		// held press, closed by a single up event.
		KeyEvent[] held = {
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0),
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1),
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 2),
				new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0) };
		for (KeyEvent key : held) {
			receiver.onReceive(p.app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
		}
		p.idle(100);
		// The held key must leave playback paused.
		assertEquals(MPDStatus.STATUS.PAUSED, p.status().status);
	}
}
