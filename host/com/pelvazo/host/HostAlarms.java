package com.pelvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of the system for the app's alarms: an alarm goes off (its pending intent is
 * sent) once the app's clock has passed its time. The time left is measured on the app's clock
 * from when the alarm was first seen, wall-clock alarms (RTC) included.
 */
public final class HostAlarms {

	/** When each alarm was first seen (uptime) and how long it had until its time. */
	private static final Map<ShadowAlarmManager.ScheduledAlarm, long[]> SEEN = new HashMap<ShadowAlarmManager.ScheduledAlarm, long[]>();

	private HostAlarms() {
	}

	/** Fires the alarms whose time has come; true if any went off. */
	public static boolean run() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		boolean any = false;
		SEEN.keySet().retainAll(alarms.getScheduledAlarms());
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
			boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			long[] seen = SEEN.get(alarm);
			if (seen == null) {
				long now = rtc ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime();
				seen = new long[] { SystemClock.uptimeMillis(), alarm.getTriggerAtMs() - now };
				SEEN.put(alarm, seen);
			}
			if (SystemClock.uptimeMillis() - seen[0] >= seen[1]) {
				SEEN.remove(alarm);
				alarms.fireAlarm(alarm);
				any = true;
			}
		}
		return any;
	}

	/** The uptime at which the next alarm seen by run() goes off, or Long.MAX_VALUE. */
	static long nextDue() {
		long next = Long.MAX_VALUE;
		for (long[] seen : SEEN.values()) {
			next = Math.min(next, seen[0] + seen[1]);
		}
		return next;
	}
}
