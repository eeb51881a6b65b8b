/*
 * Routes every preference click to the fragment's handlePreference, passing the clicked
 * preference's key along with the preference itself so that the fragment picks the action by key.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.lyricplayer.android.preferences.v11compat.OnPreferenceClickListener;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreference;

final class PreferenceClickDispatcher implements OnPreferenceClickListener
{

    final PreferencesFragmentCompat compat;

    PreferenceClickDispatcher(PreferencesFragmentCompat compat)
    {
        this.compat = compat;
    }

    @Override
    public final void onPreferenceClick(TWPreference preference)
    {
        this.compat.handlePreference(preference.getKey(), preference);
    }
}
