package com.pelvazo.common.preferences;

import android.content.SharedPreferences;

/**
 * Preferences opened for one access; a writer holds a lock until close() (or unlock()).
 */
public interface SharedPreferencesCompat extends SharedPreferences {

	public enum Mode {
		MULTI_PROCESS_READ,
		MILTI_PROCESS_WRITE
	}

	@Override
	public SharedPreferencesEditor edit();

	/** The long stored under the key, 0 if none. */
	public long getLong(String key);

	/** Releases what the open took; the object is not used after. */
	public void close();

	public void unlock();

	public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

	public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
