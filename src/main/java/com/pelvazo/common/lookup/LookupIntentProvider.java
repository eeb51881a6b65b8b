package com.pelvazo.common.lookup;

import android.content.Intent;

/**
 * Provides song lookups and launch intents for a music app
 */
public interface LookupIntentProvider {

	/**
	 * @return the lookup implementation for this music app
	 */
	SongLookup getLookup();

	/**
	 * Creates an {@link Intent} that launches the given target in the music app
	 * @param lookupTarget the target for which we want an intent
	 * @return an {@link Intent} instance
	 */
	Intent createIntent(LookupTarget lookupTarget);

	/**
	 * @return name of the music app
	 */
	String getName();
}
