/*
 * Stores the text of a message's close_button element as its closeButton value, and skips it when
 * no message is currently open.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageCloseButtonListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageCloseButtonListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.closeButton = body;
		}
	}
	
}
