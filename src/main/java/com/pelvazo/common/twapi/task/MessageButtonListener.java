/*
 * Stores the text of a message's button element on the message being built; text that arrives
 * while no message is open is dropped.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageButtonListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageButtonListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.button = body;
		}
	}
	
}
