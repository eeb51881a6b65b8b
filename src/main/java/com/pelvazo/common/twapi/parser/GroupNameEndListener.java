package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class GroupNameEndListener implements EndTextElementListener
{
	final ActiveItemsParser parser;

	GroupNameEndListener(ActiveItemsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		// Stores the element text as the text of the parser's currentComment.
		parser.currentComment.setText(body);
	}
}
