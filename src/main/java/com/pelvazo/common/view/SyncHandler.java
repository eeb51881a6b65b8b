/*
 * Drives a SyncController through two messages. What 0 runs a countdown that sends itself again
 * once per second and then switches the controller to RUNNING. What 1 starts scrollAnimation on
 * the list row of the current lyric, or reposts the refresh while a layout is pending.
 */
package com.pelvazo.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SyncHandler extends Handler
{
	final AbsLyricListView.SyncController controller;
	
	SyncHandler( AbsLyricListView.SyncController ctrl )
	{
		this.controller = ctrl;
	}
	
	@Override
	public final void handleMessage( Message msg )
	{
		switch( msg.what )
		{
		case 0:
			int countDown = msg.arg1;
			if( countDown > 0 )
			{
				// Set the timer to fire again
				controller.view.lyricCallback.scrollTo( countDown );
				controller.handler.sendMessageDelayed( controller.handler.obtainMessage( 0, countDown - 1, 0 ), 1000 );
			}
			else
			{
				controller.setState( AbsLyricListView.SyncController.RUNNING );
				controller.view.scrollToLine( 0, true, false );
				controller.view.lyricCallback.show();
			}
			break;

		case 1:
			// While a layout is pending, the visible range may not match the children yet, so
			// postRefresh retries later.
			if( !controller.view.getListView().isLayoutRequested() )
			{
				// Perform the animation of the current lyric
				int firstVisible = controller.view.getListView().getFirstVisiblePosition();
				// Header rows shift list positions: lyric 2 with 1 header is list item 3, found as
				// child 3 minus firstVisible.
				int itemPosition = controller.lyricIndex + controller.view.getHeaderCount();
				int lastVisible = controller.view.getListView().getLastVisiblePosition();
						
				// Ignore this child if its not currently available
				if( itemPosition >= firstVisible && itemPosition <= lastVisible )
				{
					View v = controller.view.getListView().getChildAt( itemPosition - firstVisible );
					if( v != null )
						v.startAnimation( controller.view.scrollAnimation );
				}
			}
			else
			{	
				controller.postRefresh();
			}
			break;
		}
	}
}
