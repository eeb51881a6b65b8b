package com.pelvazo.common.view;

import android.widget.ListAdapter;

import com.pelvazo.common.model.AbsLyricViewController;

/** 
 * Adapter factory to create a lyric adapter.
 */
public interface AdapterFactory
{
	/**
	 * Receives the song's lyrics and a source that reports the current scroll position.
	 */
	ListAdapter createAdapter( AbsLyricViewController.SongLyric lyrics, PositionProvider listScrollPosition );
}
