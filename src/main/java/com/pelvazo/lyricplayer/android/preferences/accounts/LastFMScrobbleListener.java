/*
 * Reacts to changes of the scrobble preference on LastFMAccountActivity. Turning it off logs an
 * off event. Turning it on logs an on event only when both username and password are non-empty;
 * otherwise it shows a toast about empty credentials and logs nothing.
 */
package com.pelvazo.lyricplayer.android.preferences.accounts;

import android.widget.Toast;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.preferences.PreferenceChangeListener;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.StringResources;

final class LastFMScrobbleListener implements PreferenceChangeListener
{

    final LastFMAccountActivity activity;

    LastFMScrobbleListener(LastFMAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onChanged(PreferenceTools prefs)
    {
        if (prefs.isLastFmScrobble())
        {
            String username = prefs.getLastFmUsername();
            String pass = prefs.getLastFmPass();
            if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(pass))
            {
                // Turning scrobbling on with missing credentials leaves the preference checked;
                // only the toast signals the problem.
                this.activity.trackEventWithExtra("lastfm_scrobble", "on");
            }
            else
            {
                // Need both username & password
                Toast.makeText(this.activity.getActivity(), StringResources.wrong_credentials_empty, Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            this.activity.trackEventWithExtra("lastfm_scrobble", "off");
        }
    }
}
