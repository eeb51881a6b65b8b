package com.pelvazo.common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage. Both paths end with a separator.
 */
public final class StorageDirs {

	public static final String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PelvaZo/";
	public static final String baseDir = basePath;

	private StorageDirs() {
	}

	/**
	 * A folder under the base path, made if missing.
	 */
	public static File getDir(String name) {
		File dir = new File(basePath, name);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}
}
