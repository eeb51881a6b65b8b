package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.twapi.parser.ProviderError;

import java.util.ArrayList;
import java.util.Map;

/**
 * The server's answer to a share; the list of networks still to log in to starts empty.
 */
final class PostAccountState {
	final PostFragment owner;
	ArrayList<String> pendingNetworks;
	String errorCode;
	String errorMessage;
	String shareId;
	Map<String, ProviderError> providerErrors;
	boolean success;

	public PostAccountState(PostFragment owner) {
		this.owner = owner;
		this.pendingNetworks = new ArrayList<String>();
	}
}
