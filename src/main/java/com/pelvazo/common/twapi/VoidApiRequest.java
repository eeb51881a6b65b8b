/*
 * An ApiRequest whose result carries no data; profiling is on when the protocol has a session.
 */
package com.pelvazo.common.twapi;

public class VoidApiRequest extends ApiRequest<Void> {
	public VoidApiRequest(PelvaZoProtocol protocol) {
		super(protocol);
	}
}
