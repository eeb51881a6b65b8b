/*
 * Preference screen for the Last.fm username, password and scrobbling. Tapping the username or
 * password entry opens a text dialog prefilled with the stored value, using request ids 1 and 2.
 * onResult saves an OK result and unchecks scrobbling when the saved text is empty. Other keys go
 * to the superclass. While resumed, a LastFMScrobbleListener watches the scrobble preference.
 */
package com.pelvazo.lyricplayer.android.preferences.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvazo.lyricplayer.android.common.DialogGetText;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferencesFragmentCompat;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWCheckBoxPreference;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreference;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.resources.XmlResources;

public class LastFMAccountActivity extends PreferencesFragmentCompat implements ResultCallback
{

    /**
     * One instance is kept, so the object registered in onResume is the same one unregistered in
     * onPause.
     */
    private PreferenceChangeListener preferenceListener = new LastFMScrobbleListener(this);

    public LastFMAccountActivity()
    {
        setRootPreferenceId(XmlResources.account_lastfm_preferences);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getPreferenceTools().watchLastFmScrobble(preferenceListener);
    }

    @Override
    public void onPause()
    {
        // Unregistering before super.onPause mirrors onResume, so change callbacks stop while the
        // screen is paused.
        getPreferenceTools().unregisterListener(preferenceListener);
        super.onPause();
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen()
    {
        return TwAnalyticScreen.LAST_FM_SETTINGS;
    }

    @Override
    protected final boolean handlePreference(String key, TWPreference p)
    {
        boolean result = false;

        if ("last_fm_username".equals(key))
        {
            DialogGetText bundle = new DialogGetText();
            bundle.configure(StringResources.preferences_last_fm_username, null,
                    256, getPreferenceTools().getLastFmUsername(), false);
            // Request id 1 routes the dialog result to the username case in onResult; returning
            // true marks the click handled.
            getPager().showDialogForResult(bundle, this, 1);
            result = true;
        }
        else
            if ("last_fm_pass".equals(key))
            {
                DialogGetText bundle = new DialogGetText();
                bundle.configure(StringResources.preferences_last_fm_pass, null, 256,
                        getPreferenceTools().getLastFmPass(), true);
                // Request id 2 routes to the password case; this dialog differs from the username
                // one only in title, prefill and the final flag set to true.
                getPager().showDialogForResult(bundle, this, 2);
                result = true;
            }
            else
            {
                result = super.handlePreference(key, p);
            }

        return result;
    }

    @Override
    public final void onResult(int requestId , int resultCode, Bundle data)
    {
        switch (requestId)
        {
            case 1:
            {
                // A cancelled dialog changes nothing. An OK result stores the text as the
                // username, and an empty value, such as a cleared field, also unchecks the
                // scrobble checkbox, since scrobbling needs both credentials.
                if (resultCode == Activity.RESULT_OK)
                {
                    String value = DialogGetText.getResultText(data);
                    getPreferenceTools().setLastFmUsername(value);
                    if (TextUtils.isEmpty(value))
                    {
                        TWCheckBoxPreference scrobble = (TWCheckBoxPreference) getPreferenceHelper().findPreference("last_fm_scrobble");
                        scrobble.uncheck();
                    }
                }
            }
                break;

            case 2:
            {
                // Same rule for the password: it is saved on OK, and an empty value unchecks
                // scrobbling.
                if (resultCode == Activity.RESULT_OK)
                {
                    String value = DialogGetText.getResultText(data);
                    getPreferenceTools().setLastFmPass(value);
                    if (TextUtils.isEmpty(value))
                    {
                        TWCheckBoxPreference scrobble = (TWCheckBoxPreference) getPreferenceHelper().findPreference("last_fm_scrobble");
                        scrobble.uncheck();
                    }
                }
            }
                break;
        }
    }
}
