package com.pelvazo.lyricplayer.android.common.activity;

import android.widget.ArrayAdapter;

import com.pelvazo.common.ObjectTracker;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;

final class MemoryInfoRunnable implements Runnable {
    MemoryInfoRunnable(MemoryLeaksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // trigger a collection first, to get an up-to-date heap count
        System.gc();

        // show memory usage
        activity.setTitle(ObjectTracker.getMemoryInfoString());

        // update thread info
        String[] threadInfoColl = ((LyricPlayerLib)activity.getApplication()).getTaskQueue().summarizeInstances();
        // Each run builds a new adapter, replacing the whole list with the current thread info.
        activity.setListAdapter(new ArrayAdapter<String>(
                activity, // ListActivity already implements a Context
                android.R.layout.simple_list_item_1,
                threadInfoColl));

        // Posting updateRunnable again repeats the refresh every 5 seconds until it is removed
        // from the handler.
        activity.handler.postDelayed(activity.updateRunnable, 5000);
    }

    final MemoryLeaksActivity activity;
}
