package com.pelvazo.common.view;

import android.view.View;

/**
 * Scrolls the list up in steps by reposting itself until the list has no first child.
 */
final class ScrollUpRunnable implements Runnable
{
	final AbsDragAndDropListView list;
	
	ScrollUpRunnable( AbsDragAndDropListView list )
	{
		this.list = list;
	}
	
	@Override
	public final void run()
	{
		View v = list.getChildAt(0);
		if(v != null) 
		{
			// Adds the getRepeatScrollDelay offset to the first child's top, so the content moves down.
			list.setSelectionFromTop( list.getFirstVisiblePosition(), v.getTop() + AbsDragAndDropListView.getRepeatScrollDelay(list) );
			// Reposts mScrollUpTask, using the value from getScrollDelay() as the delay in
			// milliseconds.
			list.postDelayed( list.mScrollUpTask, list.getScrollDelay() );
		}
	}
}
