package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.common.gigya.IdentityStore;

/**
 * Adds onLoggedInWithProvider, which receives the identities read from a successful login response.
 */
public interface LoginResultListener extends CallbackListener {
    void onLoggedInWithProvider(IdentityStore identityStore);
}
