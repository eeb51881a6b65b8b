/*
 * Copies the text of a message's nested body element into the message being built, and ignores it
 * when no message is open.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageBodyListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageBodyListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.body = body;
		}
	}
	
}
