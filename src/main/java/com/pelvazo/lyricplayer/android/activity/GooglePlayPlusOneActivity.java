/*
 * Shows a title-less popup for a Google+ +1 and ties a PlusClient to the activity lifecycle. The
 * client is built in onCreate with no scopes, connected in onStart, disconnected in onStop, and
 * stripped of its listeners and released in onDestroy. Each start also records a screen view in
 * analytics. A result code of 8080 from a launched activity is reported as a Plus One analytics
 * event.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public class GooglePlayPlusOneActivity extends Activity {
    private PlusOneConnectionFailedListener connectionFailedListener;
    private PlusOneConnectionCallbacks connectionCallbacks;
    PlusClient plusClient;
    PlusOneButton plusOneButton;
    PlusOneClickListener plusOneListener;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.plus_one_popup);

        this.connectionFailedListener = new PlusOneConnectionFailedListener(this, (byte) 0);
        this.connectionCallbacks = new PlusOneConnectionCallbacks(this, (byte) 0);
        this.plusOneListener = new PlusOneClickListener(this, (byte) 0);

        PlusClient.Builder plusClientBuilder = new PlusClient.Builder(
                getApplicationContext(), this.connectionCallbacks, this.connectionFailedListener);
        // The scopes are cleared before build, so the client is created with none.
        plusClientBuilder.clearScopes();

        this.plusClient = plusClientBuilder.build();
        ViewUtils.setClickListener(findViewById(IdRes.done), new PlusOneCloseListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop keeps the client connected only while the
        // activity is started.
        this.plusClient.connect();

        LyricPlayerLib ctx = (LyricPlayerLib) this.getApplication();
        ctx.getAnalytics().trackScreen(PelvaZoAnalytics.TwAnalyticScreen.PLAY_STORE_PLUS_ONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.plusClient.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are unregistered before the client reference is dropped, so the client no
        // longer holds this activity's callbacks.
        this.plusClient.unregisterConnectionCallbacks(this.connectionCallbacks);
        this.plusClient.unregisterConnectionFailedListener(this.connectionFailedListener);

        // Guarded because the button field can be null at this point.
        if(this.plusOneButton != null){
            this.plusOneButton.setOnPlusOneClickListener(null);
            this.plusOneButton = null;
        }

        this.connectionCallbacks = null;
        this.connectionFailedListener = null;
        this.plusOneListener = null;

        this.plusClient = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code is ignored and records no event.
        if (8080 == resultCode) {
            // Report the +1 to analytics.

            ((LyricPlayerLib)getApplication()).getAnalytics().trackEvent(
                "Plus One",
                "https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE",
                null,
                0
            );
        }
    }
}
