/*
 * Stores the text of a message's title element on the message being built, or drops it when no
 * message is open.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageTitleListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageTitleListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.title = body;
		}
	}
	
}
