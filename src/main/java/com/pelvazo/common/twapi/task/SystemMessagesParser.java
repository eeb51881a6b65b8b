/*
 * Builds the list of system messages from the reply by binding MessageStartListener to each root
 * message element and one text listener to each child field. All of them share currentMessage.
 * Because the result starts as an empty list, a reply with no messages gives an empty list, not
 * null.
 */
package com.pelvazo.common.twapi.task;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.SystemMessage;

import java.util.ArrayList;

final class SystemMessagesParser extends ResultParser<ArrayList<SystemMessage>> {
	
	final SystemMessagesTask task;
	/**
	 * The message under construction: null before the first message and after a valid message has
	 * been added.
	 */
	SystemMessage currentMessage;
	
	SystemMessagesParser(SystemMessagesTask task) {
		this.task = task;
	}

	@Override
	protected final ApiResult<ArrayList<SystemMessage>> createResult() {
		return new ApiResult<ArrayList<SystemMessage>>(new ArrayList<SystemMessage>());
	}

	@Override
	public final void configureRoot(RootElement root) {
		//<message> node
		Element message = root.getChild("message");
		message.setElementListener(new MessageStartListener(this));
		
		//<uuid> node
		Element uuid = message.getChild("uuid");
		uuid.setEndTextElementListener(new MessageUuidListener(this));
		
		//<message> node
		Element body = message.getChild("message");
		body.setEndTextElementListener(new MessageBodyListener(this));
		
		//<title> node
		Element title = message.getChild("title");
		title.setEndTextElementListener(new MessageTitleListener(this));
		
		//<button> node
		Element button = message.getChild("button");
		button.setEndTextElementListener(new MessageButtonListener(this));
		
		//<url> node
		Element url = message.getChild("url");
		url.setEndTextElementListener(new MessageUrlListener(this));
		
		//<close_button> node
		Element closeButton = message.getChild("close_button");
		closeButton.setEndTextElementListener(new MessageCloseButtonListener(this));
	}

}
