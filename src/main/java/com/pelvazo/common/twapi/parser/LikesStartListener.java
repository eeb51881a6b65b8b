package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Takes the like count of the current item from the count attribute of its likes element.
 */
final class LikesStartListener implements StartElementListener {

	final ActiveItemsParser parser;

	LikesStartListener(ActiveItemsParser activeItemsParser) {
		parser = activeItemsParser;
	}

	/**
	 * A missing or non-numeric count leaves the like count unchanged.
	 */
	@Override
	public final void start(Attributes attributes) {
		String count = attributes.getValue("count");
		if (count != null) {
			try {
				parser.currentItem.setLikeCount(Integer.parseInt(count));
			} catch (NumberFormatException e) {
			}
		}
	}
}
