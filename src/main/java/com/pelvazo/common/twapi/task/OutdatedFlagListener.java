/*
 * Marks an update as available only when the status element's text is exactly "outdated"; any
 * other status, or a missing element, leaves updateAvailable as it was created.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.VersionCheckInfo;

final class OutdatedFlagListener implements EndTextElementListener {

	final VersionCheckParser parser;
	
	OutdatedFlagListener(VersionCheckParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if (TextUtils.equals("outdated", body)) {
			VersionCheckInfo versionCheckInfo = parser.getData();
			versionCheckInfo.updateAvailable = true;
		}
	}
	
}
