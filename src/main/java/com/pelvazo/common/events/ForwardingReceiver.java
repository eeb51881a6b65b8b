/*
 * Hands each broadcast intent to its ReceiverBase owner, and drops intents once the owner has been
 * detached.
 */
package com.pelvazo.common.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForwardingReceiver extends BroadcastReceiver {

    private ReceiverBase owner;

    ForwardingReceiver(ReceiverBase owner) {
        this.owner = owner;
    }
    
    /**
     * ReceiverBase.unregister calls this before unregistering, so an intent still in flight
     * reaches no owner.
     */
    final void detach() {
    	this.owner = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner != null) {
            owner.onReceive(intent);
            
        } else {
        	new StringBuilder("SyncBroadcastReceiver got it ").append(intent);
        }
    }
}
