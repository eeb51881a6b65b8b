package com.pelvazo.lyricplayer.android.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.host.HostAlarms;
import com.pelvazo.lyricplayer.android.activity.MPDServiceManager;
import com.pelvazo.lyricplayer.android.receiver.LyricWidgetProvider;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The player as the app runs it, under Robolectric: the media-store stand-in holds a library of
 * three tagged MP3s (the first with embedded cover art); PelvaZoMPD is created and bound through
 * the app's MPDServiceManager; services the app starts (the player with its commands, the
 * playback-data getter) are run as the system would run them.
 */
final class PlayerTestSupport {

	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<PelvaZoMPD> player;
	MPDServiceManager manager;


	PlayerTestSupport() {
		// a new process: the player's status starts empty (tests share one JVM)
		try {
			java.lang.reflect.Field status = com.pelvazo.common.media.MPDController.class.getDeclaredField("currentStatus");
			status.setAccessible(true);
			status.set(null, new MPDStatus());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Fills the media store with the library (First Light, Second Wind of Morning by Alpha Band; Third Rail). */
	void library(File dir) throws Exception {
		AudioFiles.library(dir);
		AudioFiles.cover(new File(dir, "one.mp3"));
		MediaStoreStandIn.install(app, dir);
	}

	/** Starts the player service; a bind to it (the app's or the test's) gets its binder. */
	void startPlayer() {
		player = Robolectric.buildService(PelvaZoMPD.class).create();
		IBinder binder = player.get().onBind(new Intent(app, PelvaZoMPD.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PelvaZoMPD.class), binder);
	}

	/** Starts the player service and binds the app's manager to it. */
	MPDServiceManager connect() {
		startPlayer();
		manager = new MPDServiceManager(app);
		manager.connect();
		idle(0);
		return manager;
	}

	IPlayerService service() {
		return manager.getService();
	}

	MPDStatus status() throws Exception {
		return service().getStatus();
	}

	/** The media store id of the song with this title. */
	int songId(String title) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "title = ?",
				new String[] { title }, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	int albumId(String title) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album_id" }, "title = ?",
				new String[] { title }, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	/** Runs the main looper for ms of simulated time, running the services the app started. */
	void idle(long ms) {
		long step = 50;
		long done = 0;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Math.min(step, Math.max(ms - done, 0)), TimeUnit.MILLISECONDS);
			runStartedServices();
			done += step;
		} while (done < ms);
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
	}

	private int broadcastsSeen;

	/**
	 * Hands the intents of startService to their services, and the app's broadcasts addressed to
	 * its widget provider to the provider, as the system does.
	 */
	void runStartedServices() {
		// alarms whose time has come go off, as the start command's host lets them
		HostAlarms.run();
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		while (broadcastsSeen < sent.size()) {
			Intent b = sent.get(broadcastsSeen++);
			if (b.getComponent() != null && LyricWidgetProvider.class.getName().equals(b.getComponent().getClassName())) {
				new LyricWidgetProvider().onReceive(app, b);
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
			if (PelvaZoMPD.class.getName().equals(cls) && player != null) {
				player.withIntent(intent).startCommand(0, 1);
			} else if (ServicePlaybackDataGetter.class.getName().equals(cls)) {
				ServiceController<ServicePlaybackDataGetter> getter = Robolectric.buildService(ServicePlaybackDataGetter.class, intent).create();
				getter.startCommand(0, 1);
				waitForBackground();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Background work of the app (its own executors) gets a moment to finish. */
	static void waitForBackground() {
		for (int i = 0; i < 40; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** What tapping a control sends: the pending intent's service command reaches the player. */
	void send(PendingIntent pi) {
		Intent intent = shadowOf(pi).getSavedIntent();
		player.withIntent(intent).startCommand(0, 1);
		idle(0);
	}

	void start(String action) {
		player.withIntent(PelvaZoMPD.createIntent(app, action, PelvaZoMPD.CommandOrigin.NONE)).startCommand(0, 1);
		idle(0);
	}
}
