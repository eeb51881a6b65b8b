/*
 * ChangeListener that, on each change, passes the view's current songLyrics field to its own
 * onLyricsLoaded method.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.model.SongLyrics.ChangeListener;

final class LyricViewRefresher implements ChangeListener
{
	final AbsLyricView lyricView;
	
	LyricViewRefresher( AbsLyricView view )
	{
		this.lyricView = view;
	}
	
	@Override
	public final void onChanged()
	{
		lyricView.onLyricsLoaded( lyricView.songLyrics );
	}
}
