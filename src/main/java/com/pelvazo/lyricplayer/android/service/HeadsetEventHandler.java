/*
 * Turns headset button events into service commands. Six button events each map to an action
 * string, which is sent back to the PelvaZoMPD service as an intent tagged with the headset
 * origin. A long press opens the lyrics screen as a new activity instead. Any event without a case
 * leaves both the action and the flag unset, so nothing happens.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.pelvazo.lyricplayer.android.common.IntentUriHandler;
import com.pelvazo.lyricplayer.android.receiver.HeadsetButtonProcessor;
import com.pelvazo.lyricplayer.android.receiver.HeadsetButtonProcessor.HeadsetEvent;

final class HeadsetEventHandler extends HeadsetButtonProcessor {

    final PelvaZoMPD mpd;
    
    HeadsetEventHandler(PelvaZoMPD m, Context c, AudioManager am) {
        super(c, am);
        this.mpd = m;
    }

    /**
     * The suppression allows enum values with no case; they reach neither branch below.
     */
    @SuppressWarnings("incomplete-switch")
    @Override
    protected final void onHeadsetEvent(HeadsetEvent event) {
        String action = null;
        boolean startLyrics = false;
        switch(event) {
            case LONG_PRESS:
                startLyrics = true;
                break;
            case STOP:
                action = "pelvazo.intent.action.HEADSET_STOP";
                break;
            case PLAYPAUSE:
                action = "pelvazo.intent.action.HEADSET_PLAY_PAUSE";
                break;
            case CLICK:
                action = "pelvazo.intent.action.HEADSET_SINGLE_CLICK";
                break;
            case DOUBLE_CLICK:
                action = "pelvazo.intent.action.HEADSET_DOUBLE_CLICK";
                break;
            case NEXT:
                action = "pelvazo.intent.action.HEADSET_SKIP_NEXT";
                break;
            case PREV:
                action = "pelvazo.intent.action.HEADSET_SKIP_PREV";
                break;
        }
        
        // The two branches exclude each other, because only LONG_PRESS sets startLyrics and it
        // leaves action null.
        if(!TextUtils.isEmpty(action)) {
            Intent i = PelvaZoMPD.createIntent(mpd, action,
                    PelvaZoMPD.CommandOrigin.HEADSET);
            mpd.startService(i);
        } else if(startLyrics) {
            Intent i = IntentUriHandler.createLyricsIntent(mpd);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings
            // an existing lyrics activity forward by removing the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mpd.startActivity(i);
        }
    }
}
