/*
 * Shows ObjectTracker's memory info as the window title and, while the activity is in the
 * foreground, runs a MemoryInfoRunnable on a Handler: posted in onResume and removed in onPause.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;

import com.pelvazo.common.ObjectTracker;

public class MemoryLeaksActivity extends ListActivity {

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread.
     */
    final Handler handler = new Handler();

    final Runnable updateRunnable = new MemoryInfoRunnable(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitle(ObjectTracker.getMemoryInfoString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        handler.post(updateRunnable);
    }
}
