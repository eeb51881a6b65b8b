/*
 * Runs VersionCheckTask against the API started through StandInClient, after setting the latest
 * version ApiStandIn serves. First that version equals the client's own, which must report no
 * update. Then it is the client's version with ".1" appended and flagged mandatory, which must
 * report an update carrying the mandatory flag and the given store address. check() blocks on a
 * StandInTestSupport.Result until the task reports.
 */
package com.pelvazo.lyricplayer.android.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.VersionCheckInfo;
import com.pelvazo.common.twapi.task.VersionCheckTask;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 5, through the update check ManagerAppUpdate starts (VersionCheckTask) on the stand-in: a
 * newer version there is an update (and mandatory if it says so), the same version is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {

	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		api = StandInClient.start();
	}

	@Test
	public void newerVersionIsAnUpdateTheSameIsNot() {
		ApiStandIn.store().feeds().setLatestVersion(api.getVersion(), false, null);
		assertFalse(check().updateAvailable);

		ApiStandIn.store().feeds().setLatestVersion(api.getVersion() + ".1", true, "market://details?id=com.pelvazo.lyricplayer");
		VersionCheckInfo info = check();
		assertTrue(info.updateAvailable);
		assertTrue(info.mandatory);
		assertEquals("market://details?id=com.pelvazo.lyricplayer", info.url);
	}

	private VersionCheckInfo check() {
		StandInTestSupport.Result<VersionCheckInfo> result = new StandInTestSupport.Result<VersionCheckInfo>();
		// The two numbers go to VersionCheckTask as given; await() returns once the task has
		// reported, and its data field holds the VersionCheckInfo.
		new VersionCheckTask(result, api, 310, 260).start();
		return result.await().data;
	}
}
