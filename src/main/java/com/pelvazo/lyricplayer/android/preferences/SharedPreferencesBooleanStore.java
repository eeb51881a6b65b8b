/*
 * Stores booleans in PreferenceTools' shared preferences. Writes open them with true and unlock in
 * finally; reads open them with false and return false for missing keys.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.preferences.SharedPreferencesCompat;
import com.pelvazo.common.preferences.SharedPreferencesEditor;

final class SharedPreferencesBooleanStore implements BooleanPreferenceStore
{

    final PreferenceTools tools;

    SharedPreferencesBooleanStore(PreferenceTools tools)
    {
        this.tools = tools;
    }

    @Override
    public final void setBoolean(String key, boolean value)
    {
        SharedPreferencesCompat prefs = this.tools.openPreferences(true);
        try
        {
            SharedPreferencesEditor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
        finally
        {
            // Unlocking in finally releases the lock even when the edit throws.
            prefs.unlock();
        }
    }

    @Override
    public final boolean getBoolean(String key)
    {
        return this.tools.openPreferences(false).getBoolean(key, false);
    }
}
