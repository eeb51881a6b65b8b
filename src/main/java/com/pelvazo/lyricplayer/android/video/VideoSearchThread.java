/*
 * Runs one YouTube search and reports a status to a SearchCompletionListener. The source follows a
 * fixed order: a video id, then a source URL, then the artist and title search, and otherwise the
 * top-50 cache. Results are kept for getResults, and the status is posted through a Handler made
 * at construction, so the listener runs on that thread's looper. setListener and notifyStatus are
 * synchronized, so attaching or detaching a listener cannot interleave with a notification.
 */
package com.pelvazo.lyricplayer.android.video;

import android.content.Context;
import android.os.Handler;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.YouTubeSearchClient;
import com.pelvazo.common.twapi.request.YouTubeSearchRequest;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Performs a YouTube search in a background thread.
 */
public final class VideoSearchThread extends Thread {
    /**
     * Status codes passed to the listener; ResultsCallback compares against these.
     */
    public static int STATUS_FOUND = 1;
    public static int STATUS_ERROR = 2;
    public static int STATUS_EMPTY = 3;
    
    /**
     * The upper bound passed to the artist and title request; resetMaxResults sets it back to 10.
     */
    private int maxResults = 10;
    private PelvaZoProtocol service;
    private String title;
    private String artist;
    private Context context;
    private int page = 1;
    private boolean fromLocal = false;

    private String sourceUrl;
    private String videoId;

    /**
     * The last status set by notifyStatus, which ResultNotifyRunnable reads when it runs.
     */
    int status;
    private YouTubeVideo[] results;

    SearchCompletionListener listener;
    /**
     * Created on the thread that constructs this object, which therefore needs a Looper;
     * notifications are posted there.
     */
    private Handler handler = new Handler();
    private boolean running = false;
    private boolean notifyPending = false;
    private String cacheKey;

    public VideoSearchThread(Context context, PelvaZoProtocol service) {
        this.context = context;
        this.service = service;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void resetMaxResults() {
        this.maxResults = 10;
    }

    /**
     * Sets the listener to be notified when the search has returned a result.
     * @param listener the listener, or null to detach the listener
     */
    public final synchronized void setListener(SearchCompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Thread.start may be called only once, so each VideoSearchThread object performs a single
     * search and another search needs a new object.
     */
    public final void startSearch() {
        running = true;
        start();
    }

    public final YouTubeVideo[] getResults() {
        return results;
    }

    @Override
    public final void run() {
        running = true;
        YouTubeSearchClient youtubeClient =
            new YouTubeSearchClient(service);
        try {
            // Example: when videoId and sourceUrl are both set, only the video id lookup runs.
            if (StringUtils.isNotEmpty(videoId)) {
                results = youtubeClient.searchYouTube(videoId);
            } else if (StringUtils.isNotEmpty(sourceUrl)) {
                results = youtubeClient.searchYouTubeSecondary(sourceUrl);
            } else if (!fromLocal) {
                // Exceptions from the artist/title search are caught here and reported as
                // STATUS_ERROR.
                try {
                    YouTubeSearchRequest request = new YouTubeSearchRequest(service);

                    ArrayList<YouTubeVideo> videos = request.searchYouTube(artist, title, maxResults);

                    // A null or empty list is stored as null results, which gives STATUS_EMPTY
                    // below.
                    if (videos != null && !videos.isEmpty()) {
                        results = new YouTubeVideo[videos.size()];
                        videos.toArray(results);
                    } else {
                        results = null;
                    }
                } catch (Exception e) {
                    notifyStatus(STATUS_ERROR);
                    // Returning here still runs the finally block, so running is reset.
                    return;
                }
            } else {
                YouTubeSearchClient client = new YouTubeSearchClient(service);
                // The page is downloaded into the cache and then read back, so the results come
                // from the stored copy.
                client.downloadTop50Cache(context, page, cacheKey);
                results = YouTubeSearchClient.loadTop50Cache(context, page, cacheKey);
            }

            // A null or zero-length array gives STATUS_EMPTY; three videos, for example, give
            // STATUS_FOUND.
            int status = (results != null && results.length > 0) ? STATUS_FOUND :
                STATUS_EMPTY;
            notifyStatus(status);
        } catch (CommunicationException e) {
            notifyStatus(STATUS_ERROR);
        } catch (IOException e) {
            notifyStatus(STATUS_ERROR);
        } finally {
            running = false;
        }
    }

    /**
     * With a listener, a ResultNotifyRunnable is posted to deliver the status later; without one,
     * the status is only stored and notifyPending is set.
     */
    private synchronized void notifyStatus(int status) {
        this.status = status;
        if (listener != null) {
            handler.post(new ResultNotifyRunnable(this));
            notifyPending = false;
        } else {
            notifyPending = true;
        }
    }
}
