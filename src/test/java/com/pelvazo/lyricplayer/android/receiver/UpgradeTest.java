package com.pelvazo.lyricplayer.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.UpdateService;

/** An upgrade from an older stored version migrates once: the e-mail an old version kept in clear is encrypted. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private static void packageReplaced(Application app) {
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		new UpdateReceiver().onReceive(app, replaced);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void upgradeMigratesOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceTools preferences = new PreferenceTools(app);
		preferences.setVersion("0.9");
		preferences.setWikiUser("ann@example.org");

		packageReplaced(app);
		assertEquals("ann@example.org", new LocalUserAccount(app).getEmail());
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, preferences.getVersion());

		packageReplaced(app);
		assertEquals("ann@example.org", new LocalUserAccount(app).getEmail());
	}
}
