/*
 * Pairs a preference name with the change listener to call for it; both fields stay mutable.
 */
package com.pelvazo.lyricplayer.android.preferences;

final class PreferenceListenerEntry
{

    String name;
    PreferenceChangeListener listener;

    public PreferenceListenerEntry(String name, PreferenceChangeListener listener)
    {
        this.name = name;
        this.listener = listener;
    }
}
