package com.pelvazo.lyricplayer.android.preferences;

public enum PreferenceTools$SongPreviewAppId {
    UNKNOWN, SEVEN_DIGITAL, SPOTIFY,
}
