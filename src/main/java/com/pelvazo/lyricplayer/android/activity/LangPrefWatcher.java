/*
 * Whenever the watched preference changes, re-reads the default language through the owning state
 * manager and pushes it into the language observable; the tools argument is not used.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

final class LangPrefWatcher implements PreferenceChangeListener {
    final ActivityStateManager owner;

    LangPrefWatcher(ActivityStateManager owner) {
        this.owner =owner;
    }

    @Override
    public final void onChanged(PreferenceTools tools) {
        owner.langState.updateValue(owner.getLanguage());		
    }
}
