/*
 * Parses the paid-user reply into a Boolean: the result starts as false, and PaidUserListener,
 * bound to the root's paid_user child, sets it to true.
 */
package com.pelvazo.common.twapi.task;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

final class PaidUserParser extends ResultParser<Boolean> {

	final PaidUserTask task;
	
	PaidUserParser(PaidUserTask task) {
		this.task = task;
	}
	
	@Override
	protected final ApiResult<Boolean> createResult() {
		// Because the result starts at false, a reply without paid_user also reads as not paid.
		return new ApiResult<Boolean>(false);
	}
	
	@Override
	public final void configureRoot(RootElement root) {
		Element description = root.getChild("paid_user");
		description.setEndTextElementListener(new PaidUserListener(this));
	}
	
	
}
