/*
 * Copies the upgrade_url element's text into the version-check info as its url; null or empty text
 * is skipped and leaves url untouched.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.VersionCheckInfo;

final class UpgradeUrlListener implements EndTextElementListener {

	final VersionCheckParser parser;
	
	UpgradeUrlListener(VersionCheckParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if (!TextUtils.isEmpty(body)) {
			VersionCheckInfo versionCheckInfo = parser.getData();
			versionCheckInfo.url = body;
		}
	}
	
}
