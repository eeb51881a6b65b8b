/*
 * Passes the end of the bound element to the parser, which notifies its callback with the result.
 */
package com.pelvazo.common.twapi;

import android.sax.EndElementListener;

final class ParserEndListener implements EndElementListener {

	final ApiXmlParser parser;

	ParserEndListener(ApiXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public final void end() {
		this.parser.notifyCallback();
	}
}
