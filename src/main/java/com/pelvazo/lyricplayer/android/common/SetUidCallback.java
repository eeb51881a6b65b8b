package com.pelvazo.lyricplayer.android.common;

import com.gigya.socialize.android.c;
import com.gigya.socialize.e;
import com.gigya.socialize.f;

/**
 * The listener must be non-null, since both the success and error paths call it without a check.
 */
final class SetUidCallback implements f {
    final UidListener listener;
    final c gigyaRequest;

    SetUidCallback(UidListener uidListener, c gigyaRequest) {
        this.listener = uidListener;
        this.gigyaRequest = gigyaRequest;
    }

    @Override
    public final void a(e gigyaResponse) {
        String error;
        StringBuilder sb = new StringBuilder("GigyaTool.setUid(): Dumping gigya log output: ");
        sb.append(gigyaResponse.d());
        try {
            if (gigyaResponse.a() == 0) {
                this.listener.onUidSet();
                return;
            }
            error = gigyaResponse.b();
        } catch (Exception ex) {
            error = ex.getMessage();
        }
        this.listener.onError(gigyaResponse.a(), error, new Exception("Can't set custom UID [" + gigyaResponse.a() + "] " + error));
    }
}
