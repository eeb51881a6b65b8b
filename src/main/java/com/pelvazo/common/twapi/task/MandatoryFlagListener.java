/*
 * Sets the mandatory flag of the parsed version-check info only when the mandatory element's text
 * is exactly "true"; any other text, such as "True", leaves the flag unchanged.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.VersionCheckInfo;

final class MandatoryFlagListener implements EndTextElementListener {

	final VersionCheckParser parser;
	
	MandatoryFlagListener(VersionCheckParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if (TextUtils.equals("true", body)) {
			VersionCheckInfo versionCheckInfo = parser.getData();
			versionCheckInfo.mandatory = true;
		}
	}
	
}
