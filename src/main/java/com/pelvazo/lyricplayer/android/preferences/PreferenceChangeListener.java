package com.pelvazo.lyricplayer.android.preferences;

/**
 * Handles preference change events
 */
public abstract interface PreferenceChangeListener
{

    /**
     * Runs when the targeted preference has changed.
     *
     * @param prefs
     *            the preference tools instance the listener is bound to
     */
    public abstract void onChanged(PreferenceTools prefs);
}
