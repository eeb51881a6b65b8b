package com.pelvazo.lyricplayer.android.common.store;

import com.pelvazo.common.lookup.LookupIntentProvider;

/**
 * The Amazon MP3 store; the preview dialog shows its icon for it. No edition creates one.
 */
public abstract class AmazonStore implements LookupIntentProvider {
}
