/*
 * Issues a GET to the lyric art URL with no extra parameters. The XML reply is parsed with
 * StockImageListParser, so the callback given to the constructor is typed for a list of
 * StockImageDesc.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;

import java.util.ArrayList;

public final class StockImageListRequest extends XmlNetworkTask<ArrayList<StockImageDesc>> {
    public StockImageListRequest(ResultCallback<ArrayList<StockImageDesc>> callback,
            PelvaZoProtocol protocol) {
        super(callback, protocol);
    }

    @Override
    protected final String getMethodName() {
        return ApiUrls.lyricArtUrl;
    }

    @Override
    protected final REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    protected final void configureParams(SignedRequest sr) {
        // Nothing to do here.
    }

    @Override
    protected final ResultParser<ArrayList<StockImageDesc>> createParser() {
        return new StockImageListParser(this);
    }
}
