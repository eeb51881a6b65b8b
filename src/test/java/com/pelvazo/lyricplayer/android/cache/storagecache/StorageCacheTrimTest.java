package com.pelvazo.lyricplayer.android.cache.storagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvazo.common.cache.DiskCacheEntry;
import com.pelvazo.host.HostAlarms;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Over its limit, the storage cache service drops the least recently used items. */
@RunWith(RobolectricTestRunner.class)
public class StorageCacheTrimTest {

	private static final int ITEMS = 9;
	private static final byte[] EIGHT_MIB = new byte[8 * 1024 * 1024];

	private LyricPlayerLib app;
	private StorageCacheImpl cache;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Test
	public void cacheTrimsItselfOverItsLimit() throws Exception {
		fill();
		// 72 MiB held: the storage cache's broadcast starts the service, which trims to 48 MiB
		Intent broadcast = StorageCacheReceiver.newServiceIntent(app);
		new StorageCacheReceiver().onReceive(app, broadcast);
		runStartedService();
		assertTrimmed();
	}

	/**
	 * Not serviced in the last two hours (never), the cache sets its own run for 15 minutes later:
	 * when the app's clock gets there, its alarm goes off and the run trims it.
	 */
	@Test
	public void cacheRunsItsOwnServiceWhenItsTimeComes() throws Exception {
		fill();
		shadowOf(Looper.getMainLooper()).idle();
		HostAlarms.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
		HostAlarms.run();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		assertTrimmed();
	}

	/** Puts 72 MiB into the app's storage cache, the oldest first. */
	private void fill() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		cache = app.requireDataCache().getStorageCache();
		// the cache reads and writes off the main thread only
		worker.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				for (int i = 0; i < ITEMS; i++) {
					DiskCacheEntry entry = new DiskCacheEntry();
					entry.uri = "http://images/" + i;
					assertNotNull(cache.put(entry, null, EIGHT_MIB));
					SystemClock.sleep(5); // the app's clock moves on: the next one is newer
				}
				return null;
			}
		}).get();
	}

	/** Runs the service the cache's broadcast started until its trim ends. */
	private void runStartedService() throws Exception {
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", started);
		assertEquals(StorageCacheService.class.getName(), started.getComponent().getClassName());
		StorageCacheService service = Robolectric.buildService(StorageCacheService.class, started).create()
				.startCommand(0, 1).get();
		for (int i = 0; i < 200 && service.task != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull("the trim did not end", service.task);
	}

	private void assertTrimmed() throws Exception {
		for (int i = 0; i < ITEMS; i++) {
			final String uri = "http://images/" + i;
			DiskCacheEntry head = worker.submit(new Callable<DiskCacheEntry>() {
				@Override
				public DiskCacheEntry call() {
					return cache.head(uri);
				}
			}).get();
			// the three least recently used are gone, the six newest (48 MiB) stay
			assertEquals(uri, i >= 3, head != null);
		}
		worker.shutdown();
	}
}
