package com.c.a.a.a;

// Stand-in for an unidentified store/partner SDK's intent builder (obfuscated as com.c.a.a.a.a; no
// real name is known and the library can't be had). It builds a plain media search intent for the
// song, which the store launcher starts.

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

public class a {

	public a(Context context) {
	}

	public Intent buildIntent(String song, String artist, String album) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
		StringBuilder query = new StringBuilder();
		if (!TextUtils.isEmpty(song)) {
			intent.putExtra(MediaStore.EXTRA_MEDIA_TITLE, song);
			query.append(song);
		}
		if (!TextUtils.isEmpty(artist)) {
			intent.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artist);
			query.append(query.length() > 0 ? " " : "").append(artist);
		}
		if (!TextUtils.isEmpty(album)) {
			intent.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, album);
		}
		intent.putExtra(SearchManager.QUERY, query.toString());
		return intent;
	}
}
