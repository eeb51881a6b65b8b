/*
 * Switches the paid-user result to true only when the paid_user element's text is exactly "true";
 * otherwise the default false from PaidUserParser stays.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiResult;

final class PaidUserListener implements EndTextElementListener {

	final PaidUserParser parser;
	
	PaidUserListener(PaidUserParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if("true".equals(body)) {
			ApiResult<Boolean> result = parser.getResult();
			result.setData(true);
		}
	}
	
}
