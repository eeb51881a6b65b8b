/*
 * Drives push registration as a state machine whose GcmStatus and values are saved in preferences.
 * ServiceInfoTask fetches a sender address (GETTING_TW_SERVICE_INFO), then the platform push
 * service is asked to register (REGISTERING_LOCAL_PUSH). PushSettingsTask then sends the returned
 * device id and the event preferences to the API (TUNING_TW_SERVICE), which leads to OK. Commands
 * arrive as explicit intents from the static helpers and the receivers, and onStartCommand acts on
 * each only in fitting states. Every state change goes through setState, which clears, saves and
 * cancels as the new state requires.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.PushSettingsRequest;
import com.pelvazo.common.twapi.task.PushSettings;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.NotificationsAlarmManager;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.util.Locale;

public class GcmRegistrationService extends Service {

	private PreferenceTools preferenceTools() {
		return ((LyricPlayerLib) getApplication()).getPreferences();
	}

	private PelvaZoProtocol getApi() {
		return ((LyricPlayerLib) getApplication()).getApiClient();
	}

	final PelvaZoAnalytics getAnalytics() {
		return ((LyricPlayerLib) getApplication()).getAnalytics();
	}

	/**
	 * status, twServiceAddress, localServiceId and retryDelay mirror the values written by
	 * saveState and are reloaded in onCreate.
	 */
	private GcmStatus status;
	String twServiceAddress;
	private String localServiceId;
	/**
	 * Package-visible so the task callbacks can clear these references when they finish.
	 */
	GcmInfoTask infoTask;
	PushSettingsTask settingsTask;
	/*
	 * retry registration after this many seconds
	 */
	int retryDelay;

	/**
	 * Falls back to NOT_INIT when nothing is saved or the saved name is not a GcmStatus constant,
	 * since valueOf throws for unknown names.
	 */
	private static GcmStatus loadState(PreferenceTools prefs) {
		String s = null;
		GcmStatus st = null;
		try {
			s = prefs.getC2dmStatus();
			if (!TextUtils.isEmpty(s)) {
				st = GcmStatus.valueOf(s);
			}
		} catch (Exception ex) {
			new StringBuilder("GcmRegistrationService::getState: failed s[").append(s).append("]");
		}

		if (null == st) {
			st = GcmStatus.NOT_INIT;
		}

		return st;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		PreferenceTools prefs = preferenceTools();
		this.status = loadState(prefs);
		this.twServiceAddress = prefs.getGcmTwServiceAddress();
		this.localServiceId = prefs.getGcmId();
		this.retryDelay = prefs.getNextGcmStartDelay();

		// The loaded state is normalized here. The deprecated REGISTERING restarts from NOT_INIT,
		// and states that need an address (plus a device id for TUNING_TW_SERVICE and OK) fall
		// back to NOT_INIT when those are missing.
		GcmStatus oldSt = this.status;

		if (this.status == GcmStatus.REGISTERING) {
			this.status = GcmStatus.NOT_INIT;
		} else if (this.status == GcmStatus.TUNING_TW_SERVICE || this.status == GcmStatus.OK) {
			// must have address and id
			if (TextUtils.isEmpty(this.twServiceAddress) || TextUtils.isEmpty(this.localServiceId)) {
				this.status = GcmStatus.NOT_INIT;
			}
		} else if (this.status == GcmStatus.REGISTERING_LOCAL_PUSH || this.status == GcmStatus.WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH) {
			// must have address
			if (TextUtils.isEmpty(this.twServiceAddress)) {
				this.status = GcmStatus.NOT_INIT;
			}
		}

		// status is put back to the loaded value before setState, because setState only clears
		// fields, saves and cancels tasks when the new state differs from the current one.
		GcmStatus newSt = this.status;
		this.status = oldSt;
		setState(newSt);

		new StringBuilder("GcmRegistrationService::onCreate: st=").append(status);

		// An interrupted network step is restarted after the service is recreated.
		// REGISTERING_LOCAL_PUSH is left to be finished by a later REGISTRATION_COMPLETED command.
		switch (this.status) {
		case TUNING_TW_SERVICE:
			startSettingsTask();
			break;
		case GETTING_TW_SERVICE_INFO:
			startInfoTask();
			break;
		}
	}

	@Override
	public void onDestroy() {
		new StringBuilder("GcmRegistrationService::onDestroy: st=").append(this.status);

		cancelSettingsTask();
		cancelInfoTask();

		super.onDestroy();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent comes from a sticky restart; in that case only the stay-alive check below
		// runs.
		if (null != intent) {

			String action = intent.getAction();

			new StringBuilder("GcmRegistrationService::onStartCommand: a[").append(action).append("] st=").append(this.status).append(" hu=").append(((LyricPlayerLib) getApplication()).getAppState().isLoggedIn()).append(" ex=").append(AndroidUtils.describeExtras(intent));

			if ("com.pelvazo.lyricplayer.android.action.REGISTRATION_COMPLETED".equals(action)) {
				String registrationId = intent.getStringExtra("registration_id");
				String error = intent.getStringExtra("error");

				// A registration result is used only while one is awaited; in any other state it
				// is ignored.
				if (GcmStatus.REGISTERING_LOCAL_PUSH == status) {

					if (!TextUtils.isEmpty(registrationId)) {

						new StringBuilder("GcmRegistrationService::onStartCommand: registered id[").append(registrationId).append("]");

						// save unique id for our device
						this.localServiceId = registrationId;
						// The id is saved before startSettingsTask, whose
						// setState(TUNING_TW_SERVICE) keeps it because that state needs the id.
						saveState();

						startSettingsTask();

					} else {
						new StringBuilder("GcmRegistrationService::onStartCommand: registration failed[").append(error).append("]");

						String s = "GCM Registration Error [" + error + "][" + describeState() + "]";
						this.getAnalytics().trackBackgroundEvent("GCM", "GCM Error", s);

						// PHONE_REGISTRATION_ERROR is treated as final. SERVICE_NOT_AVAILABLE
						// retries on an alarm with backoff. Any other error leaves
						// RETRYABLE_ERROR, from which a later CHECK restarts the flow.
						if ("PHONE_REGISTRATION_ERROR".equals(error)) {
							setState(GcmStatus.DEVICE_NOT_SUPPORTED);
						} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
							final int MIN_RETRY = 120;
							final int MAX_RETRY = 60 * 60 * 6;

							// Backoff doubles from 120 s up to 6 hours (21600 s): 0 becomes 120,
							// then 240, 480 and so on up to 10800, then 21600. A saved 15000
							// doubles to 30000 and is capped at 21600.
							if (retryDelay >= MAX_RETRY) {
								retryDelay = MAX_RETRY;
							} else if (retryDelay < MIN_RETRY) {
								retryDelay = MIN_RETRY;
							} else {
								retryDelay = Math.min(Math.max(retryDelay, MIN_RETRY) * 2, MAX_RETRY);
							}

							saveState();

							new StringBuilder("GcmRegistrationService::scheduleDelayedRegistrationRetry: delay=").append(retryDelay).append("s");

							Intent oi = new Intent("com.pelvazo.lyricplayer.android.action.RETRY_REGISTRATION");
							oi.setComponent(new ComponentName(this, GcmRetryReceiver.class));

							// The alarm fires GcmRetryReceiver, which sends RETRY_REGISTRATION
							// back here; ELAPSED_REALTIME does not wake the device, so a retry due
							// during sleep fires once it wakes.
							PendingIntent oiPi = PendingIntent.getBroadcast(this, 0, oi, 0);
							AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
							am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + retryDelay * 1000L, oiPi);

							setState(GcmStatus.WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH);

						} else {
							setState(GcmStatus.RETRYABLE_ERROR);
						}
					}
				}

			} else if ("com.pelvazo.lyricplayer.android.action.RETRY_REGISTRATION".equals(action)) {

				// The retry runs only if no other command moved the state on while the alarm was
				// pending.
				if (GcmStatus.WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH == status) {
					startRegistration();
				}

			} else {
				boolean registrationInvalid = false;

				// the push service reports this itself, so there is nothing left to unregister
				boolean unregisterOld = true;
				// CHECK restarts only from states with no live or pending registration, and
				// UUID_CHANGED always restarts. INVALIDATE_REGISTRATION and UNREGISTERED act only
				// on a registration that is OK or being tuned.
				if ("com.pelvazo.lyricplayer.android.action.CHECK".equals(action)) {

					if (GcmStatus.NOT_INIT == status || GcmStatus.RETRYABLE_ERROR == status || GcmStatus.UNREGISTERED == status || GcmStatus.WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH == status) {

						registrationInvalid = true;
					}

				} else if ("com.pelvazo.lyricplayer.android.action.UUID_CHANGED".equals(action)) {
					registrationInvalid = true;

				} else if ("com.pelvazo.lyricplayer.android.action.INVALIDATE_REGISTRATION".equals(action)) {

					if (GcmStatus.OK == status || GcmStatus.TUNING_TW_SERVICE == status) {
						registrationInvalid = true;
					}

				} else if ("com.pelvazo.lyricplayer.android.action.UNREGISTERED".equals(action)) {

					if (GcmStatus.OK == status || GcmStatus.TUNING_TW_SERVICE == status) {
						registrationInvalid = true;
						unregisterOld = false;
					}
				}

				if (registrationInvalid) {

					// Only OK and TUNING_TW_SERVICE hold a device id worth unregistering.
					if (unregisterOld && (GcmStatus.OK == status || GcmStatus.TUNING_TW_SERVICE == status)) {
						unregister();
					}

					// Without a logged-in user the flow stops at UNREGISTERED, which a later CHECK
					// restarts.
					if (!((LyricPlayerLib) getApplication()).getAppState().isLoggedIn()) {
						setState(GcmStatus.UNREGISTERED);
					} else {
						startInfoTask();
					}
				}

			}
		}

		// Only the three states that wait on a task or on a push-service reply keep the service
		// alive. START_STICKY lets the system restart it, and onCreate then resumes the network
		// steps.
		boolean mustStayAlive = GcmStatus.GETTING_TW_SERVICE_INFO == status || GcmStatus.REGISTERING_LOCAL_PUSH == status || GcmStatus.TUNING_TW_SERVICE == status;

		if (!mustStayAlive) {
			stopSelf();

			return Service.START_NOT_STICKY;
		}

		return Service.START_STICKY;

	}

	/**
	 * Writes all four fields together. setState calls it on every change, so fields cleared for
	 * the new state are persisted as null too.
	 */
	final void saveState() {
		PreferenceTools prefs = preferenceTools();
		prefs.setC2dmStatus(this.status.name());
		prefs.setGcmTwServiceAddress(this.twServiceAddress);
		prefs.setGcmId(this.localServiceId);
		prefs.setNextGcmStartDelay(this.retryDelay);
	}

	void setState(final GcmStatus newStatus) {

		GcmStatus oldSt = this.status;

		boolean stUpd = false;

		if (this.status != newStatus) {

			stUpd = true;

			this.status = newStatus;

			new StringBuilder("GcmRegistrationService::setState: new.st=").append(this.status).append(" was.st=").append(oldSt);

			// Only TUNING_TW_SERVICE and OK keep the device id, and only those plus the two
			// local-push states keep the sender address; every other state clears both.
			if (this.status != GcmStatus.TUNING_TW_SERVICE && this.status != GcmStatus.OK) {

				if (this.status != GcmStatus.REGISTERING_LOCAL_PUSH && this.status != GcmStatus.WAITING_TO_RETRY_REGISTRATION_LOCAL_PUSH) {
					twServiceAddress = null;
				}

				localServiceId = null;
			}

		}

		if (stUpd) {

			saveState();

			// A task whose step is no longer current is cancelled, so its own isCancelled check
			// drops its late result.
			if (GcmStatus.GETTING_TW_SERVICE_INFO != this.status) {
				cancelInfoTask();
			}

			if (GcmStatus.TUNING_TW_SERVICE != this.status) {
				cancelSettingsTask();
			}

			// Entering or leaving OK reschedules the NotificationsAlarmManager alarm.
			if (GcmStatus.OK == oldSt || GcmStatus.OK == status) {
				NotificationsAlarmManager.scheduleAlarm(getApplicationContext());
			}

		}
	}

	private void cancelInfoTask() {
		if (null != this.infoTask) {
			this.infoTask.cancel();
			this.infoTask = null;
		}
	}

	private void startInfoTask() {

		// The task starts before setState(GETTING_TW_SERVICE_INFO). That state keeps infoTask,
		// while any running settings task is cancelled.
		cancelInfoTask();

		this.infoTask = new ServiceInfoTask(this, this.getApi(), getAnalytics());
		this.infoTask.execute(new Void[0]);

		setState(GcmStatus.GETTING_TW_SERVICE_INFO);
	}

	private void cancelSettingsTask() {
		if (null != this.settingsTask) {
			this.settingsTask.cancel();
			this.settingsTask = null;
		}
	}

	private void startSettingsTask() {

		cancelSettingsTask();

		PushSettings s = new PushSettings();

		PreferenceTools preferences = this.preferenceTools();

		// Each event preference is sent as 1 when enabled and -1 when disabled.
		s.comments = preferences.isEventsMySongsCommentsEnabled() ? 1 : -1;
		s.commentReplies = preferences.isEventsOtherSongsCommentsEnabled() ? 1 : -1;
		s.fans = preferences.isEventsMusesEnabled() ? 1 : -1;
		s.likes = preferences.isEventsLikeEnabled() ? 1 : -1;
		s.trending = preferences.isEventsTrendingEnabled() ? 1 : -1;

		s.platform = 1;
		s.deviceToken = this.localServiceId;
		s.locale = Locale.getDefault().toString();

		PelvaZoProtocol api = this.getApi();

		getApplication();
		// The request is marked authenticated only when the API client has a session.
		boolean authed = api.hasSession();

		PushSettingsRequest req = new PushSettingsRequest(api, s, authed);

		this.settingsTask = new PushSettingsTask(this, api);
		this.settingsTask.execute(new PushSettingsRequest[] { req });

		setState(GcmStatus.TUNING_TW_SERVICE);
	}

	final void startRegistration() {

		try {
			// The sender extra carries the address from the info step; any exception while
			// starting the push service is reported and leaves RETRYABLE_ERROR.
			Intent i = pushServiceIntent("com.google.android.c2dm.intent.REGISTER");
			i.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			i.putExtra("sender", this.twServiceAddress);
			this.startService(i);

			setState(GcmStatus.REGISTERING_LOCAL_PUSH);
		} catch (Exception ex) {

			String s = "startRegisterGcm [" + describeState() + "]";
			this.getAnalytics().trackBackgroundEvent("GCM", "GCM Error", s);

			setState(GcmStatus.RETRYABLE_ERROR);
		}

	}

	final void unregister() {
		// Failures are ignored here, and unregistering never changes the state by itself.
		try {
			Intent i = pushServiceIntent("com.google.android.c2dm.intent.UNREGISTER");
			i.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			this.startService(i);
		} catch (Exception ex) {

		}
	}

	/**
	 * An intent for the push service; a service intent must name its package (Android 5 on), so it
	 * names the one that takes the action.
	 */
	private Intent pushServiceIntent(String action) {
		Intent i = new Intent(action);
		ResolveInfo service = getPackageManager().resolveService(i, 0);
		// If no service handles the action, the intent is returned without a package.
		if (service != null) {
			i.setPackage(service.serviceInfo.packageName);
		}
		return i;
	}

	final String describeState() {
		String s = "State: " + status.name();
		s += ", TWServiceAddress: " + twServiceAddress;
		s += ", LocalServiceID: " + localServiceId;

		return s;
	}

	// --- API

	private static Intent buildIntent(Context context, String action) {
		Intent i = new Intent(action);
		i.setComponent(new ComponentName(context, GcmRegistrationService.class));
		return i;
	}

	public static void checkRegistration(Context context) {
		// Like each static helper here, sends one command as an explicit intent to this service
		// and ignores any exception from startService.
		try {
			context.startService(buildIntent(context, "com.pelvazo.lyricplayer.android.action.CHECK"));
		} catch (Exception ex) {
		}
	}

	public static void invalidateRegistration(Context context) {
		try {
			context.startService(buildIntent(context, "com.pelvazo.lyricplayer.android.action.INVALIDATE_REGISTRATION"));
		} catch (Exception ex) {
		}
	}

	public static void retryRegistration(Context context) {
		try {
			context.startService(buildIntent(context, "com.pelvazo.lyricplayer.android.action.RETRY_REGISTRATION"));
		} catch (Exception ex) {
		}
	}

	public static void uuidChanged(Context context) {
		try {
			context.startService(buildIntent(context, "com.pelvazo.lyricplayer.android.action.UUID_CHANGED"));
		} catch (Exception ex) {
		}
	}

	public static void unregistered(Context context) {
		try {
			context.startService(buildIntent(context, "com.pelvazo.lyricplayer.android.action.UNREGISTERED"));
		} catch (Exception ex) {
		}
	}

	public static void registrationCompleted(Context context, String registrationId, String error) {
		try {
			Intent intent = buildIntent(context, "com.pelvazo.lyricplayer.android.action.REGISTRATION_COMPLETED");
			intent.putExtra("registration_id", registrationId);
			intent.putExtra("error", error);
			context.startService(intent);
		} catch (Exception ex) {
		}
	}

	public static boolean isRegistered(Context context) {

		// Reads the saved state directly, so it works without the service running; a missing or
		// unknown state counts as not registered.
		return GcmStatus.OK == loadState(new PreferenceTools(context));
	}
}
