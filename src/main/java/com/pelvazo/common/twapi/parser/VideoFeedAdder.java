/*
 * Callback that appends each finished YouTubeVideo to the ArrayList from the feed parser's
 * getData, so videos collect in the order they finish.
 */
package com.pelvazo.common.twapi.parser;

import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.ResultCallback;

import java.util.ArrayList;

final class VideoFeedAdder implements ResultCallback {

    final VideoFeedParser feed;

    VideoFeedAdder(VideoFeedParser feed) {
        this.feed = feed;
    }

    public final void onResult(Object result) {
        YouTubeVideo video = (YouTubeVideo) result;
        ((ArrayList) feed.getData()).add(video);
    }
}
