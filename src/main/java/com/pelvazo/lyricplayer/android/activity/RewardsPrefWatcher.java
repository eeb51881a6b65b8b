/*
 * Whenever the watched preference changes, re-reads the rewards-participation flag through the
 * owning state manager and pushes it into the rewards observable; the tools argument is not used.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

final class RewardsPrefWatcher implements PreferenceChangeListener {
    final ActivityStateManager owner;

    RewardsPrefWatcher(ActivityStateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(PreferenceTools tools) {
        owner.rewardsState.updateValue(owner.isRewardsEnabled());					
    }
}
