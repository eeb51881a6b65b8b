/*
 * Handles the response to a set-UID request. Error code 0 calls onUidSet. Any other code, or an
 * exception, goes to onError with the response's code, the message and a wrapped exception. The
 * listener must be non-null, since both paths call it directly.
 */
package com.pelvazo.lyricplayer.android.common;

import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;

final class SetUidCallback implements GSResponseListener {
    final UidListener listener;
    final GSAPI gigyaRequest;

    SetUidCallback(UidListener uidListener, GSAPI gigyaRequest) {
        this.listener = uidListener;
        this.gigyaRequest = gigyaRequest;
    }

    @Override
    public final void onGSResponse(String method, GSResponse gigyaResponse, Object context) {
        String error;
        StringBuilder sb = new StringBuilder("GigyaTool.setUid(): Dumping gigya log output: ");
        sb.append(gigyaResponse.getLog());
        try {
            if (gigyaResponse.getErrorCode() == 0) {
                // An exception thrown by onUidSet is caught below and also reported through
                // onError.
                this.listener.onUidSet();
                return;
            }
            error = gigyaResponse.getErrorMessage();
        } catch (Exception ex) {
            error = ex.getMessage();
        }
        this.listener.onError(gigyaResponse.getErrorCode(), error, new Exception("Can't set custom UID [" + gigyaResponse.getErrorCode() + "] " + error));
    }
}
