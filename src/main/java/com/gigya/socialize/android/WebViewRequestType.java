/*
 * Names the four flows a web-view request can run.
 */
package com.gigya.socialize.android;

public enum WebViewRequestType {
	login, addConnection, showLoginUI, showAddConnectionsUI
}
