package com.pelvazo.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The media scanner's one-call scan (MediaScannerConnection.scanFile with paths and a listener) does
 * what it does on a device: the platform's own code scans each file into the media store (the
 * media-store stand-in's "scan_file" call) on its background thread and hands the listener the
 * file's URI. Robolectric's only notes the paths.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes, OnScanCompletedListener callback) {
		reflector(MediaScannerReflector.class).scanFile(context, paths, mimeTypes, callback);
	}

	@ForType(MediaScannerConnection.class)
	interface MediaScannerReflector {
		@Static
		@Direct
		void scanFile(Context context, String[] paths, String[] mimeTypes, OnScanCompletedListener callback);
	}
}
