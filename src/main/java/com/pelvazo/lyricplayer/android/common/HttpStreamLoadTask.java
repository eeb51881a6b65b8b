/*
 * Runnable that fetches the URI with an HTTP GET and passes the response body stream to the
 * owner's playPlaylistStream. Any failure, whether from the network, the HTTP client or playback,
 * is shown to the user as a long toast on the owner's main activity, and the stream is closed in
 * every case.
 */
package com.pelvazo.lyricplayer.android.common;

import android.net.Uri;
import android.widget.Toast;

import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.lyricplayer.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class HttpStreamLoadTask implements Runnable {
	final IntentUriHandler owner;
	final Uri uri;

	HttpStreamLoadTask(IntentUriHandler owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void run() {
		InputStream is = null;
		try {
			final HttpGet get = HttpUtils.getRequest(uri.toString(), null);
			final HttpResponse response = HttpUtils.getClient().execute(get);
			is = response.getEntity().getContent();
			
			owner.playPlaylistStream(is);
			
		} catch (Exception e) {
			Toast.makeText(owner.mainActivity, R.string.error_playing_stream, Toast.LENGTH_LONG).show();
		} finally {
			// is is still null when the request failed before a body was obtained, so there is
			// nothing to close.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
		}
    }
}
