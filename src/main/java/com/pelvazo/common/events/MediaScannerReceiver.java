package com.pelvazo.common.events;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Subclasses override onMediaScanStarted or onMediaScanFinished; any other action is ignored.
 */
public class MediaScannerReceiver extends ReceiverBase {

	/**
	 * convert the Intent into an event defined by the class
	 */
	@Override
	public final void onReceive(Intent intent) {
	    new StringBuilder("MediaScannerReceiver receiving, action is: ").append(intent.getAction());

	    if(Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
	        this.onMediaScanStarted();
	    } else if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
	    	this.onMediaScanFinished();
	    }
	}
	
	public void onMediaScanStarted() {
	    //do nothing. to be overriden by subclass
	}
	public void onMediaScanFinished() {
	    //do nothing. to be overriden by subclass
	}
	
    /** Registers Intent filters that we want to listen to, and pass it to the Broadcast parent */
    public final void registerFilters(Context context) {
        IntentFilter startedFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
        IntentFilter finishedFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        
        // Scanner broadcasts carry a file URI, and a filter without a data scheme matches only
        // intents with no data, so without this nothing is delivered.
        startedFilter.addDataScheme("file");
        finishedFilter.addDataScheme("file");
        
        // Both filters go to the one shared receiver kept by ReceiverBase.
        super.register(context, startedFilter);
        super.register(context, finishedFilter);
    }
}
