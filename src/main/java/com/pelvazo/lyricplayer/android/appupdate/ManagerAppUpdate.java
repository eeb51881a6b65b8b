/*
 * Decides when to fetch version info and when to show the update dialog for the main activity.
 * checkForUpdate either schedules the dialog for a known update or starts a version-check task,
 * limited by elapsed-time intervals. Results come back through InfoRequestCallback, and the user's
 * answer comes back through handleUserConfirmation. notificationState tracks the dialog's
 * progress; it is saved and restored with the timestamps across activity recreation. A declined
 * mandatory update is offered again after the confirmation interval.
 */
package com.pelvazo.lyricplayer.android.appupdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvazo.common.twapi.model.VersionCheckInfo;
import com.pelvazo.common.twapi.task.VersionCheckTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

public class ManagerAppUpdate {

	private static final String KEY_INFO = ManagerAppUpdate.class.getCanonicalName() + ".info";
	private static final String KEY_NOTIFICATION_STATE = ManagerAppUpdate.class.getCanonicalName() + ".notification_state";
	private static final String KEY_TIME_INFO = ManagerAppUpdate.class.getCanonicalName() + ".time_info";
	private static final String KEY_TIME_GET_INFO = ManagerAppUpdate.class.getCanonicalName() + ".time_get_info";
	private static final String KEY_TIME_USER_CONFIRMATION = ManagerAppUpdate.class.getCanonicalName() + ".time_user_confirmation";
	
	/**
	 * Both intervals are two hours in milliseconds, compared against SystemClock.elapsedRealtime
	 * values.
	 */
	private static long GET_INFO_INTERVAL = 2 * 3600 * 1000L;
	private static long CONFIRMATION_INTERVAL = 2 * 3600 * 1000L;
	
	MainTabbedActivity activity;
	
	// latest info
	VersionCheckInfo info;
	
	// time of last info packet we got
	long infoTime;

	// time of the last get info
	long lastGetInfoTime;

	// elapsed time of latest user confirmation
	private long lastUserConfirmationTime;
	
	
	/**
	 * Non-null while a version check is in flight; InfoRequestCallback.onFinish clears it.
	 */
	VersionCheckTask infoRequest;
	NotificationState notificationState;
	
	// this is used for debugging
	VersionCheckInfo fallbackInfo;
	
	public ManagerAppUpdate(MainTabbedActivity activity) {
		this.activity = activity;
		notificationState = NotificationState.NOT_SHOWN;
	}
	
	public final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			info = savedInstanceState.getParcelable(KEY_INFO);
			// The state is stored as its ordinal, so reordering the enum changes what saved
			// bundles restore to. A missing key reads as 0, which is NOT_SHOWN.
			notificationState = NotificationState.values()[savedInstanceState.getInt(KEY_NOTIFICATION_STATE)];
			infoTime = savedInstanceState.getLong(KEY_TIME_INFO);
			lastGetInfoTime = savedInstanceState.getLong(KEY_TIME_GET_INFO);
			lastUserConfirmationTime = savedInstanceState.getLong(KEY_TIME_USER_CONFIRMATION);
			
			// Restored values are normalized: without an available update there is nothing to
			// show, and a confirmation time only matters after an accept or decline.
			if (info == null || !info.updateAvailable) {
				notificationState = NotificationState.NOT_SHOWN;
			}
			if (info == null) {
				infoTime = 0;
			}
			// A queued dialog task does not outlive recreation, so the dialog is treated as never
			// shown and gets offered again.
			if (notificationState == NotificationState.SCHEDULED) {
				// this is ephemeral state
				notificationState = NotificationState.NOT_SHOWN;
			}
			if (notificationState != NotificationState.ACCPECTED &&
				notificationState != NotificationState.DECLINED) {
				lastUserConfirmationTime = 0;
			}
		}
	}
	
	
	public final void checkForUpdate() {
		// With an available update, a never-shown dialog is scheduled. A declined mandatory one is
		// rescheduled once the confirmation interval has passed.
		if (info != null && info.updateAvailable) {
			boolean shouldSchedule = false;
			if (notificationState == NotificationState.NOT_SHOWN) {
				shouldSchedule = true;
			} else {
				if (notificationState == NotificationState.DECLINED &&
					info.mandatory) {
					
					long now = SystemClock.elapsedRealtime();
					// A time of 0 or a time later than now counts as expired, since
					// elapsedRealtime restarts at boot. Example: confirmed at 1,000 ms and now is
					// 7,201,000 ms, so the difference is 7,200,000, which reaches the interval and
					// schedules the dialog.
					if (lastUserConfirmationTime <= 0 || lastUserConfirmationTime > now ||
						now - lastUserConfirmationTime >= CONFIRMATION_INTERVAL) {
						
						shouldSchedule = true;
					}
				}
			}
			if (shouldSchedule) {
				scheduleDialog();
			}
		} else {
			// Without a known update, a check starts only when none is pending and the fetch
			// interval has passed. The device's mobile country and network codes are sent with it.
			if (infoRequest == null) {
				long now = SystemClock.elapsedRealtime();
				if (lastGetInfoTime <= 0 || lastGetInfoTime > now ||
					now - lastGetInfoTime >= GET_INFO_INTERVAL) {
					
					cancelInfoRequest();
					Configuration cfg = activity.getResources().getConfiguration();
					infoRequest = new VersionCheckTask(new InfoRequestCallback(this),
													   activity.getTwApiClient(),
													   cfg.mcc, cfg.mnc);
					infoRequest.start();
					lastGetInfoTime = SystemClock.elapsedRealtime();
				}
			}
		}
	}

	/**
	 * Unlike checkForUpdate, this reschedules a declined mandatory update without waiting for the
	 * interval.
	 */
	public final void rescheduleIfDeclined() {
		if (info != null && info.updateAvailable && info.mandatory &&
			notificationState == NotificationState.DECLINED) {

			scheduleDialog();
		}
	}
	
	public final void saveState(Bundle outState) {
		outState.putParcelable(KEY_INFO, info);
		outState.putInt(KEY_NOTIFICATION_STATE, notificationState.ordinal());
		outState.putLong(KEY_TIME_INFO, infoTime);
		outState.putLong(KEY_TIME_GET_INFO, lastGetInfoTime);
		outState.putLong(KEY_TIME_USER_CONFIRMATION, lastUserConfirmationTime);
	}
	
	public final void stop() {
		cancelInfoRequest();
	}
	
	private void cancelInfoRequest() {
		if (infoRequest != null) {
			infoRequest.cancel();
			infoRequest = null;
		}
	}
	
	/**
	 * Queues ShowUpdateDialogTask with the activity at app-update priority; the task sets SHOWN
	 * when it runs.
	 */
	final void scheduleDialog() {
		if (!activity.enqueueServiceDialog(new ShowUpdateDialogTask(this),
												MainTabbedActivity.ServiceDialogPriority.APP_UPDATE)) {
			// If the dialog couldn't be enqueued, then we need to remember to try
			// and schedule it again
			notificationState = NotificationState.SCHEDULED;
		}		
	}
	
	final void handleUserConfirmation(VersionCheckInfo info, boolean acc) {
		new StringBuilder("ManagerAppUpdate::onUserConfirmation: info=[").append(info).append("] acc=").append(acc)
				.append(" myinfo=[").append(this.info).append("]");
				
		// The answer counts only while the manager's own info reports an update, and the upgrade
		// is launched from that stored info.
		if (this.info != null && this.info.updateAvailable) {
			notificationState = acc ? NotificationState.ACCPECTED : NotificationState.DECLINED;
			lastUserConfirmationTime = SystemClock.elapsedRealtime();
			if (acc) {
				launchUpgrade(this.info);
			}
		}
	}
	
	/**
	 * Opens the info URL when one is present. If no URL is given, or no activity handles it, this
	 * falls back to a market search, and it shows a toast if that also fails.
	 */
	private void launchUpgrade(VersionCheckInfo info) {
		new StringBuilder("ManagerAppUpdate::launchUpgrade: info:").append(info);
		try {
			if (!TextUtils.isEmpty(info.url)) {
				Intent i = new Intent(Intent.ACTION_VIEW,
									  Uri.parse(info.url));
				try {
					activity.startActivity(i);
					return;
				} catch (ActivityNotFoundException e) {
					new StringBuilder("ManagerAppUpdate::launchUpgrade: unable to start custom upgrade uri intent from: ")
							.append(info.url).append(" falling back to default market");
				}
			} else {
				activity.getApplication();
			}
			// fall back to market
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher"));
			activity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.market_not_found), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Stores simulated info that the next InfoRequestCallback.onFinish uses in place of the
	 * fetched result. Zeroing lastGetInfoTime lets the next checkForUpdate start a request at once
	 * when no update is known.
	 */
	public final void simulateUpgrade(boolean mandatory) {
		fallbackInfo = new VersionCheckInfo();
		fallbackInfo.updateAvailable = true;
		fallbackInfo.url = "http://www.google.com";
		fallbackInfo.mandatory = mandatory;
		lastGetInfoTime = 0;
	}
}
