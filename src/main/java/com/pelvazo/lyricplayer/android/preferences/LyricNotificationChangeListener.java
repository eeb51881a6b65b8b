/*
 * On each change of the lyric notification preference, sends an analytics event labelled Enabled
 * or Disabled from the current isEventsLyricsEnabled value, with value 0.
 */
package com.pelvazo.lyricplayer.android.preferences;

final class LyricNotificationChangeListener implements PreferenceChangeListener
{

    final PreferencesFragmentCompat compat;

    LyricNotificationChangeListener(PreferencesFragmentCompat compat)
    {
        this.compat = compat;
    }

    @Override
    public final void onChanged(PreferenceTools prefs)
    {
        this.compat.getAnalytics().trackEvent("Lyric Notification", "Changed Preference", prefs.isEventsLyricsEnabled() ? "Enabled" : "Disabled", 0L);
    }
}
