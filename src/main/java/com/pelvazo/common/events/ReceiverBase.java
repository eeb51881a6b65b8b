package com.pelvazo.common.events;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Wraps one BroadcastReceiver that forwards to onReceive; several filters can be registered on it.
 */
public abstract class ReceiverBase {

	private ForwardingReceiver receiver;
	
	/** child should implement this method to handle the received intent */
	public abstract void onReceive(Intent intent);
		
	/** Must call, in order to start receiving events */
	public final void register(Context context, IntentFilter intentFilter) {
	    if (receiver == null) {
	    	// only create the one receiver, rather than one for each registration
	        receiver = new ForwardingReceiver(this);
	    }
	    context.registerReceiver(receiver, intentFilter);
	}
	
	/** Must call, in order to stop receiving events */
	public final void unregister(Context context) {
	    // Detaching first drops broadcasts still queued for the old receiver. A second call does
	    // nothing.
	    if (receiver != null) {
	    	// let the receiver know it's not needed anymore
	    	receiver.detach();
	    	context.unregisterReceiver(receiver);
	    	receiver = null;
	    }
	}
}
