/*
 * Store whose song lookup is a SevenDigitalProvider, built once in the constructor and returned by
 * getLookup; createIntent returns null for every target, and the name comes from a string
 * resource.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.LookupTarget;
import com.pelvazo.common.lookup.SongLookup;
import com.pelvazo.lyricplayer.R;

public final class SevenDigitalStore implements LookupIntentProvider {
	
	public SevenDigitalStore(Context context, SongSearchFilter filter) {
		// The application context is kept instead of the caller's; the provider reads it through
		// this field.
		this.context = context.getApplicationContext();
		searchProvider = new SevenDigitalProvider(this);
		this.filter = filter;
	}

	final Context context;
	private final SongLookup searchProvider;
	private SongSearchFilter filter;

	@Override
	public final String getName() {
		return context.getString(R.string.sevendigital_store_name);
	}

	@Override
	public final Intent createIntent(LookupTarget params) {
		return null;
	}

	@Override
	public final SongLookup getLookup() {
		return searchProvider;
	}

}
