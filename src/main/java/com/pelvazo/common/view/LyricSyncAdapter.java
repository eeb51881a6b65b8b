/*
 * SyncCallback that forwards each sync position and its scroll permission unchanged to seekToTime
 * on the AbsLyricListView.
 */
package com.pelvazo.common.view;

final class LyricSyncAdapter implements SyncCallback
{
	final AbsLyricListView lyricView;
	
	LyricSyncAdapter( AbsLyricListView view )
	{
		this.lyricView = view;
	}
	
	@Override
	public final void onSyncPosition( int position, boolean allowScroll )
	{
		lyricView.seekToTime( position, allowScroll );
	}
}
