package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK's request log: one formatted line per step of a request.

public class RequestLog {

	private final StringBuilder text = new StringBuilder();

	public void append(String format, Object... args) {
		text.append(String.format(format, args)).append('\n');
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
