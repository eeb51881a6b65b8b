/*
 * Eight constants with no fields or methods; ordinals follow declaration order, so inserting one
 * shifts those after it.
 */
package com.pelvazo.lyricplayer.android.sessionm;

/**
 * User actions that earn rewards.
 */
public enum SessionMAction {
	LOGIN_PELVAZO,
	MUSIC_SONG_SYNC,
	MUSIC_SONG_TAGEDITOR,
	SHARE_LYRIC_ART,
	COMMUNITY_SONG_LIKE,
	COMMUNITY_SONG_COMMENT,
	COMMUNITY_SONG_RESHARE,
	COMMUNITY_FRIENDS_INVITE,
}
