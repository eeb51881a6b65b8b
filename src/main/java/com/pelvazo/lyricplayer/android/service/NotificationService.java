package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.NewsFeedTask;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

/** This class asynchronously queries the service to see if there are new notifications.
 */
public class NotificationService extends Service {

	NewsNotifierTask queryTask = null;
	boolean showNotification = false;
	/**
	 * Always replaced on a query, and defaults to false when the extra is missing.
	 */
	boolean filterDuplicates = true;

	LyricPlayerLib getApp() {
		return (LyricPlayerLib) getApplication();
	}

	PelvaZoProtocol getApiClient() {
		return ((LyricPlayerLib) getApplication()).getApiClient();
	}

	/** Stops the service when no query task is running. */
	void stopIfIdle() {
		if (null == this.queryTask) {
			stopSelf();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		LyricPlayerLib app = (LyricPlayerLib) getApplication();
		//Register this service with the application
		app.getTaskQueue().track(this);
	}

	public static void startQuery(Context ctxt, boolean showNotification, boolean allowDupes) {
		Intent intent = new Intent(ctxt, NotificationService.class);
		intent.setAction("com.pelvazo.lyricplayer.android.QUARY_NOTIFICATIONS");
		// The extra is only put when true; a missing extra reads as false.
		if (showNotification) {
			intent.putExtra("show_notification", showNotification);
		}
		// Stored inverted: allowDupes true sends filter_duplicates false.
		intent.putExtra("filter_duplicates", !allowDupes);
		
		ctxt.startService(intent);
	}
	
	public static void stop(Context ctxt) {
		Intent intent = new Intent(ctxt, NotificationService.class);
		ctxt.stopService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		if (null != intent) {
			if ("com.pelvazo.lyricplayer.android.QUARY_NOTIFICATIONS".equals(intent.getAction())) {
				
				//Do nothing if we cannot currently notify the user
				LyricPlayerLib app = ((LyricPlayerLib) getApplication());
				// Returning here leaves the flags from the previous query in place.
				if (!app.getAppState().isEnabled()) {
					return Service.START_NOT_STICKY;
				}
				
				this.showNotification = intent.getBooleanExtra(
						"show_notification", false);

				this.filterDuplicates = intent.getBooleanExtra(
						"filter_duplicates", false);

				// A query that is already running is not restarted, but the flags above are still
				// replaced.
				if (null == this.queryTask) {
					//
					// Run the query task to obtain any notifications
					//
					this.queryTask = new NewsNotifierTask(this, app.getApiClient());
					this.queryTask.execute();
				}
			} else if ("com.pelvazo.lyricplayer.android.RESET_NOTIFICATIONS".equals(intent.getAction())) {
				
				// Reset the notifications with a news feed request over the range 0 to 50
				NewsFeedTask req = new NewsFeedTask(
						new NotificationServiceCallback(this),
						((LyricPlayerLib) getApplication()).getApiClient());
				
				req.setRange(0, 50);
				req.start();
			}
		}
		
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (null != this.queryTask) {
			// Cleared so the task is not cancelled a second time.
			this.queryTask.cancel();
			this.queryTask = null;
		}
	}

}
