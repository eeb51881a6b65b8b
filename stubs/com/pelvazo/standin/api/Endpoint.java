/*
 * Stand-in for the app's API server: one endpoint.
 */
package com.pelvazo.standin.api;

import java.io.IOException;

/**
 * Answers one request from the state in the store. Called on a server thread; the store's methods
 * synchronize on it.
 */
public interface Endpoint {
	Reply handle(Request request, Store store) throws IOException;
}
