package com.pelvazo.common;

import android.net.Uri;

/**
 * Local file paths named by a URI.
 */
public final class UriPaths {

	private UriPaths() {
	}

	/**
	 * The path of a file URI; null if the URI names none.
	 */
	public static String[] getFilePaths(Uri uri) {
		if (uri == null || !"file".equals(uri.getScheme())) {
			return null;
		}
		String path = uri.getPath();
		if (path == null || path.length() == 0) {
			return null;
		}
		return new String[] { path };
	}
}
