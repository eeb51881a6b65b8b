/*
 * Opens and closes each system message during parsing: start puts a fresh SystemMessage on the
 * parser, the child listeners fill it, and end appends it to the result list.
 */
package com.pelvazo.common.twapi.task;

import android.sax.ElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.SystemMessage;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class MessageStartListener implements ElementListener {

	final SystemMessagesParser parser;
	
	MessageStartListener(SystemMessagesParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void end() {
		//if the message is valid, add it to the list
		//skip if uuid or body are missing
		if(parser.currentMessage != null) {
			SystemMessage message = parser.currentMessage;
			// A message that lacks a uuid or a body is not added, and it stays on the parser until
			// the next message start replaces it.
			if(!TextUtils.isEmpty(message.uuid) && !TextUtils.isEmpty(message.body)) {
				ArrayList<SystemMessage> messageList = parser.getData();
				messageList.add(parser.currentMessage);
				parser.currentMessage = null;
			}
		}
	}
	
	@Override
	public final void start(Attributes attributes) {
		parser.currentMessage = new SystemMessage();
	}
}
