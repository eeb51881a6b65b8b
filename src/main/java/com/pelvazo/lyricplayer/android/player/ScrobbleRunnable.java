/*
 * Runnable that stores one scrobble event in ScrobbleQueue and then calls ScrobbleUploader with
 * the account, the LocalUserAccount, and the language, country and version name read from the
 * AppConfig.
 */
package com.pelvazo.lyricplayer.android.player;

import android.content.Context;

import com.pelvazo.common.twapi.ScrobbleEvent;
import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.common.twapi.ScrobbleUploader;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

final class ScrobbleRunnable implements Runnable {
    final SongIdPlayerActivity activity;
    final Context context;
    final ScrobbleEvent event;
    final PelvaZoProtocol account;
    final LocalUserAccount trackInfo;
    final AppConfig lyricData;

    ScrobbleRunnable(SongIdPlayerActivity activity, Context context, ScrobbleEvent event,
                     PelvaZoProtocol account, LocalUserAccount trackInfo, AppConfig lyricData) {
        this.activity = activity;
        this.context = context;
        this.event = event;
        this.account = account;
        this.trackInfo = trackInfo;
        this.lyricData = lyricData;
    }

    @Override
    public void run() {
        // The event is queued before the upload call, so it is already in the queue when
        // uploadScrobbles runs.
        ScrobbleQueue.enqueue(context, event);
        // The LocalUserAccount held as trackInfo is passed as it is. Only these three values are
        // read from the AppConfig held as lyricData.
        ScrobbleUploader.uploadScrobbles(context, account, trackInfo, lyricData.getLanguage(),
                lyricData.getCountry(), lyricData.getVersionName());
    }
}
