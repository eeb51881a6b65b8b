package com.pelvazo.common.twapi;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Creates a new result each time the parser's element starts (a repeated element gives one result
 * each), then hands it the element's attributes.
 */
final class ParserStartListener implements StartElementListener {

	final ApiXmlParser parser;

	ParserStartListener(ApiXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public final void start(Attributes attributes) {
		this.parser.result = this.parser.createResult();
		this.parser.readAttributes(attributes);
	}
}
