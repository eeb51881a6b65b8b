package com.pelvazo.lyricplayer.android.listeners;

/**
 * MUSE and FAN match the two follow list requests, getMuses and getFans; BOTH names them together.
 */
public enum ListenersTool$FollowUserType {

    MUSE,
    FAN,
    BOTH
}
