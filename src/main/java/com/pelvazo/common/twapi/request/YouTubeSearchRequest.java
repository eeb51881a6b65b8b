/*
 * Asks the server for YouTube videos matching an artist and an optional title, with a result cap,
 * and returns the list parsed by VideoFeedParser.
 */
package com.pelvazo.common.twapi.request;

import android.text.TextUtils;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.VideoFeedParser;

import java.util.ArrayList;

public final class YouTubeSearchRequest extends ApiRequest<ArrayList<YouTubeVideo>> {
    public YouTubeSearchRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    public final ArrayList<YouTubeVideo> searchYouTube(String artist, String title, int limit)
            throws Exception, CommunicationException {
        SignedRequest request = newParams(ApiUrls.getYouTubeVideoUrl);

        if (!TextUtils.isEmpty((String) null)) {
            request.addParam("videoID", null);
        } else {
            // The artist is added as given, while the title is added only when it has text, so a
            // blank title searches by artist alone.
            request.addParam("artist", artist);
            if (!TextUtils.isEmpty(title)) {
                request.addParam("title", title);
            }
        }

        // Besides the limit, fixed conn and format values are sent with every search.
        request.addParam("max", limit).addParam("conn", 1).addParam("format", 6);
        return (ArrayList<YouTubeVideo>) this.execute(request, new VideoFeedParser()).getData();
    }

}
