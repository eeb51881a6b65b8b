/*
 * Builds and runs a signed social-actions request for one page of a user's activity and returns
 * the parsed rows. An empty uuid falls back to the session's user key, both in the constructor and
 * again when the request is built. Paging defaults to page 0 with 100 rows.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public final class SongboxImagesTask extends ApiRequest<ArrayList<SongboxImageGroupItem>> {

	private int page = 0;
	private int pageSize = 100;
	private String uuid;

    public SongboxImagesTask(PelvaZoProtocol requestContext, String uuid) {
        super(requestContext);
        if (StringUtils.isNotEmpty(uuid)) {
            this.uuid = uuid;
        } else {
            this.uuid = getUserKey();
        }
    }

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final ArrayList<SongboxImageGroupItem> fetchImages(final SongboxActivityParser executor) throws IOException, SAXException,
			CommunicationException, OAuthTokenInvalidException {
		// Page numbers start at 0 and are turned into an offset: for example, page 2 with size 25
		// gives start 50 and limit 25.
		int start = page * pageSize;

		SignedRequest sr = this.newParams(ApiUrls.getSocialActionsUrl);
		sr.addParam("uuid", (TextUtils.isEmpty(uuid)) ? getUserKey() : uuid);
		sr.addParam("start", start);
		sr.addParam("limit", pageSize);

		// The parser passed in as executor produces the rows that getData returns.
		return (ArrayList) this.execute(sr, executor).getData();
	}
}
