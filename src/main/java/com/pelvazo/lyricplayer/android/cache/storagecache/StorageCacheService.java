/*
 * Service that runs at most one ClearCacheTask at a time on a shared background executor. It stops
 * itself once the task reports back through onTaskFinished. Start commands that arrive while a
 * task exists are ignored, and destroying the service detaches and cancels the running task.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelvazo.common.IntentUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

import java.util.concurrent.Executor;

public class StorageCacheService extends Service {
	
	static final String ACTION_STORAGE_CACHE_SERVICE = "com.pelvazo.lyricplayer.android.action.STORAGE_CACHE_SERVICE";
	
	private final static Executor executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("StorageCacheService", 1, 5);

	/**
	 * Null when idle; set in onStartCommand and cleared by onTaskFinished or onDestroy.
	 */
	StorageCacheTask<?> task;

	
	StorageCacheImpl getStorageCache() {
		return ((LyricPlayerLib) getApplication()).requireDataCache().getStorageCache();
	}
	
	void onTaskFinished() {
		task = null;
		stopSelf();
	}
	
	static void start(final Context context) {
		final Intent intent = new Intent(context, StorageCacheService.class);
		intent.setAction(ACTION_STORAGE_CACHE_SERVICE);
		context.startService(intent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		new StringBuilder("StorageCacheService::onStartCommand: intent=").append(intent).append(" extras=")
				.append(IntentUtils.describeExtras(intent));
		
		if (intent != null && ACTION_STORAGE_CACHE_SERVICE.equals(intent.getAction())) {
			if (task == null) {
				task = new ClearCacheTask(this);
				task.executeOnExecutor(executor, new Void[0]);
			}
		}
		
		// The system does not restart the service after killing it unless a new start arrives.
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
	
	@Override
	public void onDestroy() {
		if (task != null) {
			task.detachService();
			task.cancel(true);
			task = null;
		}
		
		super.onDestroy();
	}
}
