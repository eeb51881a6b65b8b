package com.pelvazo.common.view;

import android.os.SystemClock;

/**
 * One sync tick: it reports the position and then queues the next tick.
 */
final class SyncTask implements Runnable
{
	final SyncTimer owner;
	
	SyncTask( SyncTimer timer )
	{
		this.owner = timer;
	}
	
    @Override
	public final void run()
    {
    	if( owner.positionSource != null )
    	{
    		// Look 150 msec ahead of a positive position
    		int position = owner.positionSource.getScrollPosition();
        	// For example, 1000 becomes 1150, while 0 and -5 become 0.
        	owner.callback.onSyncPosition( ( position > 0 ) ? position + 150 : 0, SystemClock.elapsedRealtime() >= owner.pauseUntil );
        	// Flags are read again on each tick, so a change takes effect on the next repost.
        	owner.handler.postDelayed( owner.tick, ( owner.flags != 0x20 ) ? 300 : 3000 /* only flag 0x20 set = every 3 seconds */ );
    	}
    }
}
