/*
 * Parses a version-check reply into one VersionCheckInfo: the three root children status,
 * mandatory and upgrade_url each set one field through their own listener.
 */
package com.pelvazo.common.twapi.task;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.VersionCheckInfo;

final class VersionCheckParser extends ResultParser<VersionCheckInfo> {

	final VersionCheckTask task;
	
	VersionCheckParser(VersionCheckTask task) {
		this.task = task;
	}
	
	@Override
	protected final ApiResult<VersionCheckInfo> createResult() {
		// The info object exists before any element is read, so listeners can write to it in any
		// order, and missing elements leave its fields as constructed.
		return new ApiResult<VersionCheckInfo>(new VersionCheckInfo());
	}
	
	@Override
	public final void configureRoot(RootElement root) {
		Element status = root.getChild("status");
		status.setEndTextElementListener(new OutdatedFlagListener(this));
		Element mandatory = root.getChild("mandatory");
		mandatory.setEndTextElementListener(new MandatoryFlagListener(this));
		Element url = root.getChild("upgrade_url");
		url.setEndTextElementListener(new UpgradeUrlListener(this));
	}
}
