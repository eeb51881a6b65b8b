package com.pelvazo.common;

/**
 * Social networks the user can link and share to; the value is the name the API uses.
 */
public enum SocialProvider {
	FACEBOOK("facebook"),
	TWITTER("twitter"),
	TUMBLR("tumblr");

	private final String value;

	private SocialProvider(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

	/**
	 * Returns null for an unknown name.
	 */
	public static SocialProvider fromValue(String value) {
		for (SocialProvider provider : values()) {
			if (provider.value.equalsIgnoreCase(value)) {
				return provider;
			}
		}
		return null;
	}
}
