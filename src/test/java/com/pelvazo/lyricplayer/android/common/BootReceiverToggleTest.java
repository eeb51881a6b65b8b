package com.pelvazo.lyricplayer.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/**
 * The boot receiver is on only while the app has an account; with a signed-in user and no push
 * registration, a boot reschedules the news polling and checks the push registration.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverToggleTest {

	private static int receiverState(Application app) {
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootAndMediaMountReceiver.class));
	}

	@Test
	public void receiverFollowsTheAccount() {
		Application app = RuntimeEnvironment.getApplication();
		// the application's start found no account
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(app));

		PreferenceTools preferences = new PreferenceTools(app);
		preferences.setWikiAccount("", "", "", "", "Ann", "ann", "uuid-1", "", false, 1);
		new BootAndMediaMountReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState(app));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm poll = alarms.getNextScheduledAlarm();
		assertNotNull(poll);
		assertEquals(preferences.getEventsPollFreq() * 60 * 1000L, poll.getIntervalMs());
		assertEquals(GcmRegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// signed out: the next reschedule turns the receiver off again
		preferences.setWikiAccount("", "", "", "", "", "", "", "", false, 2);
		NotificationsAlarmManager.scheduleAlarm(app);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(app));
	}
}
