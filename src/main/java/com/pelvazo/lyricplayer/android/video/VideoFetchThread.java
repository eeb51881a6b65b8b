/*
 * Fetches videos on a background thread with the activity's auth token and stores them straight
 * into activity.videos. It reports through activity.handler: 1 for a result, 2 for null, 0 for any
 * exception, the codes ResultsHandler handles.
 */
package com.pelvazo.lyricplayer.android.video;

import com.pelvazo.common.twapi.YouTubeSearchClient;

final class VideoFetchThread extends Thread {
    final AbsGeneralVideoResultsActivity activity;
    final YouTubeSearchClient client;

    VideoFetchThread(AbsGeneralVideoResultsActivity activity, YouTubeSearchClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            activity.videos = client.searchYouTubeDirect(activity.authToken);

            // An empty but non-null array still sends 1.
            if (activity.videos == null) {
                activity.handler.sendEmptyMessage(2);
            } else { // there are videos
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
