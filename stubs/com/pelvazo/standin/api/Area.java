/*
 * Stand-in for the app's API server: one area of endpoints (accounts, lyrics, search, ...).
 */
package com.pelvazo.standin.api;

/**
 * An area adds its endpoints to the server, e.g. server.add(ApiUrls.getUserDataUrl, this::getUserData).
 */
public interface Area {
	void register(ApiStandIn server);
}
