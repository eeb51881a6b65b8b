package com.pelvazo.common.twapi;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Posts a comment on a play history entry. The liked flag is transmitted only when sendLike was
 * set at construction.
 */
public final class SetCommentRequest extends VoidApiRequest
{
    private String                  comment;
    private String                  songId;
    private boolean                 liked;
    private boolean                 sendLike;

    /**
     * Create a new request to comment on a play history entry.
     * @param protocol a network protocol to access
     * @param songId The ID of the play history object to comment on
     * @param sendLikeAtr If true, like will be treated as valid<br>If false, we'll assume we are *not*
     * registering a like and will ignore the liked parameter
     * @param liked Whether a like clicked
     * @param comment The text of the comment, cut down when longer than 250 characters
     */
    public SetCommentRequest(PelvaZoProtocol protocol, String songId, boolean sendLikeAtr, boolean liked, String comment)
    {
        super(protocol);
        this.liked = liked;
        if ((StringUtils.isNotEmpty(comment)) && (comment.length() > 250))
            this.comment = comment.substring(0, 250);
        else
            this.comment = comment;
        this.songId = songId;
        this.sendLike = sendLikeAtr;
    }

    /**
     * Builds the signed request for the comment URL and returns the parsed standard result.
     * Network and parse failures propagate to the caller.
     */
    public final ApiStdResult submit() throws IOException, SAXException, CommunicationException, OAuthTokenInvalidException {

        SignedRequest params = newParams(ApiUrls.commentPlayHistoryUrl);
        // id and c are always sent. like is appended after them, and only when sendLike is true.
        params.addParam("id", songId);
        params.addParam("c", comment);

        // only send the like value when asked to
        if (sendLike)
            params.addParam("like", liked ? "1" : "0");

        new StringBuilder("Commenting Play History - ").append(params.buildSignedUrl());
        return (ApiStdResult) execute(params, (new ApiStdResultParser()));
    }
}
