/*
 * Callback pair through which call-state changes reach a client.
 */
package com.pelvazo.common.events;

public interface CallStateListener {

    void onCallEnded();
    
    void onCallStarted();
    
}
