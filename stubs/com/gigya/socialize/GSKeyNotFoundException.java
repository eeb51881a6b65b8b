package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK 2.x (GSKeyNotFoundException): thrown when a GSObject or a
// GSResponse has no value under the asked key. Unchecked, as the in-tree Gigya files read keys
// without declaring it.

public class GSKeyNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GSKeyNotFoundException(String message) {
		super(message);
	}
}
