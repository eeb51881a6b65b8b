/*
 * Whenever the watched preference changes, re-reads the login name through the owning state
 * manager and pushes it into the login observable; the tools argument is not used.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

final class LoginPrefWatcher implements PreferenceChangeListener {
    final ActivityStateManager owner;

    LoginPrefWatcher(ActivityStateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(PreferenceTools tools) {
        owner.loginState.updateValue(owner.getLoginName());					
    }
}
