package com.pelvazo.lyricplayer.android.community.external;

/**
 * Where the watermarked image goes: a fixed app or the chooser.
 */
enum PostResultFragment$ShareType {
	INSTAGRAM, PINTEREST, CHOOSER
}
