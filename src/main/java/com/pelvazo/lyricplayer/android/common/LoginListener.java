/*
 * Login outcome callbacks: error details, the logged-in identities, or plain success.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.gigya.IdentityStore;

public interface LoginListener {
    void onError(int i, String str, Exception exc);

    void onLoggedIn(IdentityStore identityStore);

    void onSuccess();
}
