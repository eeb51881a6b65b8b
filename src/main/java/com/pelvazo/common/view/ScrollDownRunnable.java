/*
 * One auto-scroll step for a drag-and-drop list: it moves the last visible row up by
 * getRepeatScrollDelay pixels and reposts mScrollDownTask after getScrollDelay milliseconds.
 */
package com.pelvazo.common.view;

import android.view.View;

final class ScrollDownRunnable implements Runnable
{
	final AbsDragAndDropListView list;
	
	ScrollDownRunnable( AbsDragAndDropListView list )
	{
		this.list = list;
	}
	
	@Override
	public final void run()
	{
		int pos = list.getLastVisiblePosition();
		View v = list.getChildAt( pos - list.getFirstVisiblePosition() );
		// Repetition stops when the last visible child is missing.
		if(v != null) 
		{
			list.setSelectionFromTop( pos, v.getTop() - AbsDragAndDropListView.getRepeatScrollDelay(list) );
			list.postDelayed( list.mScrollDownTask, list.getScrollDelay() );
		}
	}
}
