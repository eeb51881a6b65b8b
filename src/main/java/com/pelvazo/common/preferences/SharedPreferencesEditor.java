package com.pelvazo.common.preferences;

import android.content.SharedPreferences;

/**
 * Editor of a SharedPreferencesCompat.
 */
public interface SharedPreferencesEditor extends SharedPreferences.Editor {
}
