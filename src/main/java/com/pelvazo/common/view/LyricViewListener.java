/*
 * Callbacks to show or hide a view, set its lyrics and scroll to a time.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.model.AbsLyricViewController;

public interface LyricViewListener
{
	void show();

	void setLyric( AbsLyricViewController.SongLyric lyrics );
	
	void scrollTo( int time );

	void hide();
}
