/*
 * Fetches a page of a user's artist or song play counts outside the XmlNetworkTask pipeline:
 * doInBackground takes the request type, and the task builds and signs the URL, opens the stream
 * and parses it with ListResponseParser itself. The parsed list is the task's return value, while
 * the server's error code, or the OAuth-required code when nobody is signed in, is left in
 * resultCode for getResultCode. Limit, page and user uuid are fixed at construction.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiErrorCode;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.ListResponseParser;
import com.pelvazo.common.twapi.parser.StatEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class GetUserPlayCountTask extends ApiAsyncTask
{
    private String userUuid;
    private int page;
    private int limit;

    /**
     * Stays 0 until a request reaches the parser or fails the login check; an exception leaves it
     * as it was.
     */
    private int resultCode;

    @Override
    protected final String getAnalyticsName()
    {
        return ApiUrls.getUserPlaycountsUrl;
    }

    public GetUserPlayCountTask(PelvaZoProtocol protocol, int limit, int page, String userUuid)
    {
        super(protocol);
        this.limit = limit;
        this.page = page;
        this.userUuid = userUuid;
    }

    public final int getResultCode()
    {
        return this.resultCode;
    }

    /**
     * Only the first type is used; an empty array or any exception from the request yields null,
     * so a null result alone does not tell a failure from a missing login.
     */
    private List<StatEntry> fetchPlayCounts(GetUserPlayCountTask.RequestType... reqType)
    {
        try {
            return requestPlayCounts(userUuid, reqType[0]);
        } catch (Exception e) {
		    return null;
        }
    }

    private List<StatEntry> requestPlayCounts(String userUuid, GetUserPlayCountTask.RequestType type)
            throws HttpException, IOException, OAuthTokenInvalidException
    {
        // Without a signed-in user the request is never sent. The OAuth-required code is left for
        // getResultCode().
        if (!getSession().getUserAccount().isLoggedIn()) {
            this.resultCode = ApiErrorCode.OAUTH_REQUIRED.getCode();
            return null;
        }
        // A null type adds no "type" parameter and later leaves the list null, though the parser's
        // error code is still read.
        SignedRequest req = createRequest();
        if (type == GetUserPlayCountTask.RequestType.ARTIST) {
            req.addParam("type", "artist");
        } else if (type == GetUserPlayCountTask.RequestType.SONG) {
            req.addParam("type", "song");
        }
        // limit is sent as a string and page as an int, e.g. limit 20 and page 2.
        req.addParam("limit", "" + limit);
        req.addParam("userUuid", userUuid);
        req.addParam("page", page);

        String url = req.buildSignedUrl();
        InputStream input = null;
        HttpClient client = null;

        try {
            // With a verified OAuth token the GET is signed with it through a dedicated client;
            // otherwise the URL is opened directly with the session's user agent.
            OAuthTokenFetcher tk = getSession().getVerifiedSession();
            if (tk != null) {
                HttpGet get = HttpUtils.createGet(url, tk);
                client = (HttpClient) HttpUtils.createClient();
                HttpResponse response = client.execute(get);
                input = response.getEntity().getContent();
            } else {
                input = HttpUtils.openStream(url, getSession().getUserAgent());
            }

            List<StatEntry> list = null;
            ListResponseParser parser = new ListResponseParser();
            if (type == GetUserPlayCountTask.RequestType.ARTIST) {
                list = parser.parseArtists(input);
            } else if (type == GetUserPlayCountTask.RequestType.SONG) {
                list = parser.parseSongs(input);
            }
            // Read after parsing so it holds the error code carried by this response.
            this.resultCode = parser.getErrorCode();

            return list;
        } finally {
            if (input != null) {
                input.close();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // params must be a real GetUserPlayCountTask.RequestType[] at runtime. A plain Object[]
        // fails this cast outside any try.
        return fetchPlayCounts((GetUserPlayCountTask.RequestType[]) params);
    }

/**
 * The constant chooses both the "type" parameter and which parser method reads the reply.
 */
public enum RequestType
{
    ARTIST,
    SONG;
}
}
