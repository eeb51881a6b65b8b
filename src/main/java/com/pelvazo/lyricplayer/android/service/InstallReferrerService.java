/*
 * Reads the install referrer extra, stores any onboarding_url value in preferences, and passes the
 * remaining referrer parameters to an InstallReferrerTask together with the app's analytics.
 */
package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class InstallReferrerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //extract and remove the onboarding url, if possible
        String referrer = intent.getStringExtra("referrer");
        if( referrer == null ){
            referrer = "";
        }

        // Example: "a=1&onboarding_url=x%2Fy" stores "x/y" and leaves "a=1". A part containing
        // onboarding_url is dropped even when it does not split into exactly two pieces; in that
        // case nothing is stored, so a value holding a further '=' is not saved.
        if( referrer.contains("onboarding_url") ){
            String[] parts = referrer.split("&");
            List<String> nonOnboardingUrlParts = new ArrayList<String>();
            for(String part : parts ){
                if( part.contains("onboarding_url") ){
                    String[] kv = part.split("=");
                    if( kv.length == 2 ){
                        LyricPlayerLib app = (LyricPlayerLib) getApplication();
                        PreferenceTools prefs = app.getPreferences();
                        prefs.setCustomOnboardingUrl(Uri.decode(kv[1]));
                    }
                } else {
                    nonOnboardingUrlParts.add(part);
                }
            }
            referrer = StringUtils.join(nonOnboardingUrlParts, "&");
        }

        new InstallReferrerTask(((LyricPlayerLib)getApplication()).getAnalytics(), this, referrer).execute();

        // START_NOT_STICKY: the service is not restarted with this intent if it is killed.
        return START_NOT_STICKY;
    }
}
