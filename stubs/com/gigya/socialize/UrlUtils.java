package com.gigya.socialize;

// Stand-in for the Gigya Socialize SDK's URL helper: a GSObject's values as a URL query string.

import android.net.Uri;

public class UrlUtils {

	// Keys without a value are left out.
	public static String buildQueryString(GSObject params) {
		StringBuilder query = new StringBuilder();
		for (String key : params.getKeys()) {
			String value = params.getString(key, null);
			if (value != null) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(Uri.encode(key)).append('=').append(Uri.encode(value));
			}
		}
		return query.toString();
	}
}
