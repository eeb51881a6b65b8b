package com.pelvazo.lyricplayer.android.common;

import com.gigya.socialize.android.c;
import com.gigya.socialize.e;
import com.gigya.socialize.f;
import com.pelvazo.common.gigya.IdentityStore;

/**
 * Handles the login response. A zero from a() sends the identities read from the response to the
 * listener. Any other value, or an exception, ends in onError. A null listener drops the result.
 */
final class LoginCallback implements f {
    final LoginResultListener listener;
    final c gigyaRequest;
    final String providerName;

    LoginCallback(LoginResultListener listener, c gigyaRequest, String providerName) {
        this.listener = listener;
        this.gigyaRequest = gigyaRequest;
        this.providerName = providerName;
    }

    @Override
    public final void a(e gigyaResponse) {
        String error;
        StringBuilder sb = new StringBuilder("GigyaTool.login(): Dumping gigya logs: ");
        sb.append(gigyaResponse.d());
        try {
            if (gigyaResponse.a() == 0) {
                if (this.listener != null) {
                    this.listener.onLoggedIn2(GigyaTool.readIdentities(gigyaResponse, new IdentityStore()));
                }
                return;
            } else {
                error = gigyaResponse.b();
            }
        } catch (Exception ex) {
            // onLoggedIn2 runs inside the try, so an exception thrown by the listener also leads
            // to onError.
            error = ex.getMessage();
        }
        if (this.listener != null) {
            this.listener.onError(gigyaResponse.a(), error, new Exception("Can not login to [" + providerName + "] [" + gigyaResponse.a() + "] " + error));
        }
    }
}
