/*
 * When an error element ends, copies its text content into the current result's message.
 */
package com.pelvazo.common.twapi;

import android.sax.EndTextElementListener;

final class ErrorTextListener implements EndTextElementListener {

	final ResultParser parser;

	ErrorTextListener(ResultParser parser) {
		this.parser = parser;
	}

	@Override
	public final void end(String message) {
		((ApiResult) this.parser.getResult()).message = message;
	}
}
