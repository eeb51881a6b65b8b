/*
 * Puts the text of a message's uuid element on the open message, which needs a uuid before end
 * will add it.
 */
package com.pelvazo.common.twapi.task;

import android.sax.EndTextElementListener;

final class MessageUuidListener implements EndTextElementListener {

	final SystemMessagesParser parser;
	
	MessageUuidListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end(String body) {
		if(parser.currentMessage != null) {
			parser.currentMessage.uuid = body;
		}
	}
	
}
