package com.pelvazo.common.twapi;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Hands the attributes of the root element to the parser.
 */
final class ParserStartListener implements StartElementListener {

	final ApiXmlParser parser;

	ParserStartListener(ApiXmlParser parser) {
		this.parser = parser;
	}

	@Override
	public final void start(Attributes attributes) {
		this.parser.readAttributes(attributes);
	}
}
