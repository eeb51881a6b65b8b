/*
 * ActionListener that answers every action by calling refreshSync on the AbsLyricListView it was
 * built with.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.model.ActionListener;

final class LyricChangeAdapter implements ActionListener
{
	final AbsLyricListView lyricView;
	
	LyricChangeAdapter( AbsLyricListView view )
	{
		this.lyricView = view;
	}
	
	@Override
	public final void onAction()
	{
		lyricView.refreshSync();
	}
}
