package com.pelvazo.common.twapi.request;

import android.text.TextUtils;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.ActiveItemsParser;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Loads the active songbox of a user.
 * 
 */
public final class ActiveSongboxRequest extends ApiRequest<SongboxPage> {

    private String oldest, lastTs, lastSeen;
    private String twobbleId = null;
    /**
     * Nothing in this class sets this to false. The oldest, last_ts and last_seen parameters are
     * always added, even while those fields are still null.
     */
    private boolean useTimestamps = true;
    private int commentLimit = 50;
    private int commentStart = 0;
    private int page = 0;
    private int limit = 50;
    private int likes = 20;
    private int likeStart = 0;
    /**
     * Starts at 0. Only resetSongLimit changes it, and it sets 20, not "back to" 20.
     */
    private int songLimit = 0;
    private String uuid;

    public ActiveSongboxRequest(PelvaZoProtocol protocol, String uuid) {
        super(protocol);
        this.uuid = uuid;
    }

    /**
     * Sets the number of likes to return back to 20.
     * 
     */
    public final void resetLikes() {
        this.likes = 20;
    }

    /**
     * The offset to start the like retrieval
     * 
     */
    public final void setLikeStart(int likeStart) {
        this.likeStart = likeStart;
    }

    /**
     * Sets the number of songs to return to 20.
     * 
     */
    public final void resetSongLimit() {
        this.songLimit = 20;
    }

    /**
     * The number of comments to return for that song
     * 
     */
    public final void setCommentLimit(int limit) {
        this.commentLimit = limit;
    }

    /**
     * The offset to start the comment retrieval
     * 
     */
    public final void setCommentStart(int start) {
        this.commentStart = start;
    }

    /**
     * If set, the comment and like paging parameters are sent for this id.
     * 
     */
    public final void setTwobbleId(String twobbleId) {
        this.twobbleId = twobbleId;
    }

    /**
     * Loads the songbox for the given uuid, or for the current user if none was given.
     * 
     * @throws IOException
     * @throws CommunicationException
     * @throws OAuthTokenInvalidException
     * @throws SAXException
     */
    public final SongboxPage loadSongbox(ActiveItemsParser parser) throws IOException, SAXException,
            CommunicationException, OAuthTokenInvalidException {
        SignedRequest request = newParams(ApiUrls.activeSongboxUrl);
        // A null or empty uuid falls back to the current user's key.
        request.addParam("uuid", TextUtils.isEmpty(this.uuid) ? getUserKey() : this.uuid);

        if (useTimestamps) {
            request.addParam("oldest", oldest);
            request.addParam("last_ts", lastTs);
            request.addParam("last_seen", lastSeen);
        }

        // Comment and like paging are sent only with a twobble id. Without one, commentStart,
        // commentLimit and likeStart have no effect.
        if (twobbleId != null) {
            request.addParam("twobble_id", twobbleId);
            request.addParam("cstart", commentStart);
            request.addParam("climit", commentLimit);
            request.addParam("lstart", likeStart);
        }

        request.addParam("limit", limit);
        request.addParam("page", page);
        // likes starts at 20 and resetLikes only restores 20, so this always sends 20.
        request.addParam("likes", likes);
        request.addParam("slimit", songLimit);
        request.addParam("includeProfilePics", "true");

        new StringBuilder("Active songbox. Loading URL: ").append(request);

        ApiResult<SongboxPage> result = execute(request, parser);
        // Only the data is returned; success flags and error codes in the result are not passed
        // on.
        return result.getData();
    }
}
