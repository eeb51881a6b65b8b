/*
 * Stand-in for the app's API server: one reply.
 */
package com.pelvazo.standin.api;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Status, content type and body. API errors go out as status 200 with an error element, which is
 * how the app's parsers read them; a non-200 status is a network error to the app.
 */
public final class Reply {

	final int status;
	final String type;
	final byte[] body;
	/** Headers beyond the content type, e.g. a stream's icy-metaint. */
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** A body of unknown length, written as it goes (a station's stream); else null. */
	final Stream stream;

	/** Writes a body until it ends or the client goes away (an IOException). */
	public interface Stream {
		void writeTo(OutputStream out) throws IOException;
	}

	private Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
		this.stream = null;
	}

	private Reply(String type, Stream stream) {
		this.status = 200;
		this.type = type;
		this.body = new byte[0];
		this.stream = stream;
	}

	public static Reply stream(String type, Stream stream) {
		return new Reply(type, stream);
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public static Reply xml(Object xml) {
		return new Reply(200, "text/xml; charset=utf-8", String.valueOf(xml).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(Object json) {
		return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply text(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(int status, String type, byte[] body) {
		return new Reply(status, type, body);
	}

	/** {@code <response success="false"><error code="CODE">MESSAGE</error></response>} */
	public static Reply error(int code, String message) {
		return xml(new Xml("response").attr("success", "false").open("error").attr("code", code).text(message));
	}
}
