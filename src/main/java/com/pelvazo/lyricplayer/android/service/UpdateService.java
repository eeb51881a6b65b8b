package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvazo.common.VersionUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.DataMigrator;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/**
 * Started by UpdateReceiver once this package was replaced. When the installed version is newer
 * than the one the preferences hold, the upgrade steps of DataMigrator run from the stored version
 * and the installed version is stored, so they run once per upgrade.
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			LyricPlayerLib app = (LyricPlayerLib) getApplication();
			String installed = app.getPackageVersionName();
			PreferenceTools preferences = app.getPreferences();
			String stored = preferences.getVersion();
			if (installed != null && VersionUtils.isVersionNewer(installed, stored)) {
				preferences.setVersion(installed);
				DataMigrator.migrateFromVersion(app, stored);
			}
		} finally {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
