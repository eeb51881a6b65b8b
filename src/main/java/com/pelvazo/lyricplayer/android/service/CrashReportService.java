/*
 * Feeds the crash-report base service two strings from the LyricPlayerLib application: its version
 * name is returned as the device name, and its package version name as the app name.
 */
package com.pelvazo.lyricplayer.android.service;

import com.pelvazo.common.service.AbsCrashReportService;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

public class CrashReportService extends AbsCrashReportService {

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final String getDeviceName() { 
		LyricPlayerLib app = (LyricPlayerLib) getApplication();
		return app.getVersionName();  
	}
	
	@Override
	protected final String getAppName() {
		LyricPlayerLib app = (LyricPlayerLib) getApplication();
		return app.getPackageVersionName();
	}
	
}
