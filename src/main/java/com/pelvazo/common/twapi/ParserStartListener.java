package com.pelvazo.common.twapi;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Creates the parser's result when the root element starts, then hands it the root's attributes.
 */
final class ParserStartListener implements StartElementListener {

	final ApiXmlParser parser;

	ParserStartListener(ApiXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public final void start(Attributes attributes) {
		this.parser.getOrCreateResult();
		this.parser.readAttributes(attributes);
	}
}
