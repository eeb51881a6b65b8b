package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Stored by ordinal in fragment arguments, so the order of constants matters; the first is the
 * default.
 */
public enum SongDetailsFragment$CallerUi {
    DETAILS(StringResources.details),
    FEED(StringResources.feed),
    PLAYBACKS(StringResources.playbacks),
    POPULAR(StringResources.popular),
    PROFILE(StringResources.profile);

    public final int labelRes;

    SongDetailsFragment$CallerUi(int labelRes)
    {
        this.labelRes = labelRes;
    }
}
