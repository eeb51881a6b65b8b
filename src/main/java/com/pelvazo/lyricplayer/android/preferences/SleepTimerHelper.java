/*
 * Schedules and cancels the sleep timer as a wake-up alarm that broadcasts
 * SleepTimerReceiver.GOTO_SLEEP_ACTION. It records the timer's end time and minutes in
 * PreferenceTools, and cancelling stores 0 and "0".
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelvazo.lyricplayer.android.receiver.SleepTimerReceiver;

import java.util.Calendar;

public final class SleepTimerHelper {
	
	public static void cancelSleepTimer(final Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(createSleepTimerIntent(context));
		storeSleepTimer(context, 0, "0");
	}
	
	
	private static PendingIntent createSleepTimerIntent(final Context context) {
		Intent intent = new Intent(SleepTimerReceiver.GOTO_SLEEP_ACTION);
		// Request code 0 and the same action give start and cancel equal PendingIntents, so cancel
		// removes the alarm set by start; FLAG_CANCEL_CURRENT replaces any earlier one.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	
	private static void storeSleepTimer(final Context context, final long timestampOff, final String minutes) {
		PreferenceTools pref = new PreferenceTools(context);
		pref.setSleepTimer(timestampOff, minutes);
	}
	
	
	@SuppressWarnings("boxing")
	public static void startSleepTimer(final Context context, final int minutes) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		//millis, right?
		long millisOff = Calendar.getInstance().getTimeInMillis() + (60000 * minutes);
		
		//set timer
		am.set(AlarmManager.RTC_WAKEUP, millisOff, createSleepTimerIntent(context));
		storeSleepTimer(context, millisOff, String.valueOf(minutes));
	}
}
