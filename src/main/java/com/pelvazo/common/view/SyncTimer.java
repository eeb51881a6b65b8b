package com.pelvazo.common.view;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Timer that triggers sync events every 300 msec, or every 3 seconds
 * when only flag 0x20 is set.
 */
public final class SyncTimer 
{	
	final SyncCallback callback; // Sync callback object
    final ScrollPositionProvider positionSource;
    
    /**
     * Starts as 0x16, so ticking stays off until all of these flags are cleared.
     */
    int flags = 0x02 | 0x04 | 0x10;
    
    /**
     * Compared against elapsedRealtime; 0 means no pause is in effect.
     */
    long pauseUntil = 0;
    
	public SyncTimer( ScrollPositionProvider positionSource, SyncCallback callback )
	{
    	this.positionSource = positionSource;
		this.callback = callback;
	}
	
    /**
     * A no-argument Handler binds to the looper of the thread that builds this timer.
     */
    final Handler handler = new Handler();
    
    /**
     * Reposts itself through handler, so at most one pending chain should exist.
     */
    Runnable tick = new SyncTask( this );
    
    private void reschedule()
    {
    	// Make sure the task is removed
    	stop();
    	
    	// Schedule tasks if:
    	//  - No flag is set, or only 0x20 is set
    	//  - There is a valid listener attached to this timer
    	boolean scheduled = flags != 0 && flags != 0x20 || positionSource == null || callback == null ? false : true;
    	// Ticks run only for flags exactly 0 or 0x20 with both listeners set; otherwise stop()
    	// leaves the timer idle.
    	if( scheduled )
    	{
    		// Execute in the current thread
    		tick.run();
    	}
    }
    
    /**
     * Clear the given option flags.  All tasks will be re-scheduled.
     */
    public void clearFlags( int flags )
    {
    	if( (flags & 1) != 0 )
    	{
    		// The pause starts only if flag 1 was actually set, so clearing it a second time does
    		// not extend the hold.
    		if( (this.flags & 1) != 0 )
    		{
    			// Hold off auto-scrolling for 7 seconds
    			pauseUntil = SystemClock.elapsedRealtime() + 7000;
    		}
    	}
    	
    	// Cleared after the pause check, which has to read the old value of flag 1.
    	this.flags &= ~flags;
    	reschedule();
    }
    
    /**
     * Add the given option flags.  All tasks will be re-scheduled.
     */
    public void addFlags( int flags )
    {
    	this.flags |= flags;
    	reschedule();
    }
    
    /**
     * Stop the synchronizer scheduler
     */
    public void stop()
    {
    	// Start by removing all callbacks
    	handler.removeCallbacks( tick );
    }
    
    /**
     * Reset the pause timer.  This will enable auto-scrolling
     */
    public void resetPause()
    {
    	pauseUntil = 0;
    }
}
