/*
 * Parses a feed of video elements into an ApiResult wrapping an ArrayList: each video child of the
 * root goes to a YouTubeVideoParser, whose VideoFeedAdder callback adds the finished video to the
 * feed's data.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

import java.util.ArrayList;

public final class VideoFeedParser extends ResultParser {

    protected final Object createResult() {
        return new ApiResult(new ArrayList());
    }

    protected final void configureRoot(RootElement rootelement) {
        YouTubeVideoParser videoparser = new YouTubeVideoParser();
        videoparser.bindElements(rootelement.getChild("video"));
        videoparser.setCallback(new VideoFeedAdder(this));
    }
}
