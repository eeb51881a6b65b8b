package com.pelvazo.lyricplayer.android.preferences;

/**
 * Provides access to boolean preferences.
 *
 */
public interface BooleanPreferenceStore
{

    /**
     * Set a boolean value in the preferences.
     *
     * @param key
     *            the preference key
     * @param value
     *            the value to store
     */
    public abstract void setBoolean(String key, boolean value);

    /**
     * Retrieve a boolean from the preferences.
     *
     * @param key
     *            the preference key
     * @return the stored preference value
     */
    public abstract boolean getBoolean(String key);
}
