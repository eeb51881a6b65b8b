/*
 * Records the text of a message's url element on the open message; when no message is open the
 * text is ignored.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageUrlListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageUrlListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.url = body;
		}
	}
	
}
