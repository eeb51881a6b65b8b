/*
 * Watches the telephony call state from construction until stop and reports it to a
 * CallStateListener. Ringing and off-hook both report a started call, and idle reports an ended
 * one.
 */
package com.pelvazo.common.events;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneCallMonitor extends PhoneStateListener {

    private CallStateListener callback;
    private TelephonyManager telephonyManager;
    
    public PhoneCallMonitor(Context context, CallStateListener listener) {
        this.callback = listener;
        
        telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
        // Registration happens in the constructor, so state changes can arrive as soon as it
        // returns.
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    public final void stop() {
        // The callback is cleared before listening ends, so a state change delivered late reaches
        // nobody.
        callback = null;
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        
        // Any state other than these three leaves the switch without calling the callback.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (callback != null) {
                    callback.onCallStarted();
                }
                break;
                
            case TelephonyManager.CALL_STATE_IDLE:
                if (callback != null) {
                    callback.onCallEnded();
                }
                break;
        }
        
    }
    
}
