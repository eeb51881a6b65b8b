package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.common.twapi.parser.ProviderError;

import java.util.ArrayList;
import java.util.Map;

/**
 * Account details for posting; the network list starts empty.
 */
final class PostAccountState {
	final PostFragment owner;
	ArrayList<String> networks;
	String userId;
	String authToken;
	String tokenSecret;
	Map<String, ProviderError> accountsByNetwork;
	boolean loggedIn;

	public PostAccountState(PostFragment owner) {
		this.owner = owner;
		this.networks = new ArrayList<String>();
	}
}
