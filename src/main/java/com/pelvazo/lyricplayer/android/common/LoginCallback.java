/*
 * Handles a login response. On error code 0 it passes the identities, read into a new
 * IdentityStore, to onLoggedInWithProvider. Any other code, or an exception while reading, goes to
 * onError with the response's code, the message and an exception naming the provider. A null
 * listener drops both outcomes.
 */
package com.pelvazo.lyricplayer.android.common;

import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.pelvazo.common.gigya.IdentityStore;

final class LoginCallback implements GSResponseListener {
    final LoginResultListener listener;
    final GSAPI gigyaRequest;
    final String providerName;

    LoginCallback(LoginResultListener listener, GSAPI gigyaRequest, String providerName) {
        this.listener = listener;
        this.gigyaRequest = gigyaRequest;
        this.providerName = providerName;
    }

    @Override
    public final void onGSResponse(String method, GSResponse gigyaResponse, Object context) {
        String error;
        StringBuilder sb = new StringBuilder("GigyaTool.login(): Dumping gigya logs: ");
        sb.append(gigyaResponse.getLog());
        try {
            if (gigyaResponse.getErrorCode() == 0) {
                if (this.listener != null) {
                    this.listener.onLoggedInWithProvider(GigyaTool.readIdentities(gigyaResponse, new IdentityStore()));
                }
                return;
            } else {
                error = gigyaResponse.getErrorMessage();
            }
        } catch (Exception ex) {
            // onLoggedInWithProvider runs inside the try, so an exception thrown by the listener also leads
            // to onError.
            error = ex.getMessage();
        }
        if (this.listener != null) {
            // When an exception follows a success code, the code reported here is 0.
            this.listener.onError(gigyaResponse.getErrorCode(), error, new Exception("Can not login to [" + providerName + "] [" + gigyaResponse.getErrorCode() + "] " + error));
        }
    }
}
