/*
 * Checks that ABExperimentManager puts the app in a group of the PLACEHOLDER experiment and keeps
 * it. fetch builds a new manager on every call, so the group it keeps has to come from shared
 * preferences, not from the manager's fields. The test checks the value stored under
 * "placeholdervalue" in "ab_test", then checks that five more fetches return the same group.
 */
package com.pelvazo.lyricplayer.android.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.standin.api.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app is put in one group of an experiment the server publishes, and stays in it. */
@RunWith(RobolectricTestRunner.class)
public class ExperimentTest {

	@Before
	public void standIn() {
		ApiStandIn.start();
		ApiStandIn.reset();
	}

	private static String fetch(LyricPlayerLib app) throws InterruptedException {
		ABExperimentManager manager = new ABExperimentManager(app, app.getAnalytics());
		manager.fetchExperiments();
		// Polls at most 200 rounds of a 20 ms sleep plus a looper idle, about 4 seconds, until
		// fetchTask is cleared; getGroup is read even if the loop runs out.
		for (int i = 0; i < 200 && manager.fetchTask != null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return manager.getGroup(ABExperimentName.PLACEHOLDER);
	}

	@Test
	public void groupIsPickedOnceAndKept() throws Exception {
		LyricPlayerLib app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		String group = fetch(app);
		assertNotNull(group);
		assertTrue(group, group.equals("control") || group.equals("variant"));
		assertEquals(group, app.getSharedPreferences("ab_test", Context.MODE_PRIVATE).getString("placeholdervalue", null));
		for (int i = 0; i < 5; i++) {
			assertEquals(group, fetch(app));
		}
	}
}
