package com.pelvazo.lyricplayer.android.service;

/**
 * Steps of ServicePlaybackDataGetter.processState, always taken in this order.
 */
enum State {NONE, TAGS, ALBUM_ART, DONE};
