/*
 * Fetches one page of social actions as SongboxImageGroupItem rows in the background, using the
 * page size and page set at construction. The quote format for the parser is resolved from
 * resources. The result is an empty list when the server returns no items and null on any failure;
 * an invalid token also stores its code for getErrorCode.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;

import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class SongboxImageGroupTask extends ApiAsyncTask {

	private int page;
	private int pageSize;
	private int errorCode;
	private String quoteFormat;

	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.getSocialActionsUrl; 
	}

	public SongboxImageGroupTask(Context context, PelvaZoProtocol requestContext, int pageSize, int page) {
		super(requestContext);
		this.page = page;
		this.pageSize = pageSize;
		this.quoteFormat = context.getString(StringResources.format_quotes);
	}
	
	final public int getErrorCode() {
		return errorCode;
	}
	

	@Override
	protected final Object doInBackground(Object[] params) {
		// execute must be given at least one String, because the parameter array is cast to
		// String[]. The first String is the uuid; an empty uuid means the session's user.
		return loadImages( (String[]) params);
	}

	private ArrayList<SongboxImageGroupItem> loadImages(String... args) {

		ArrayList<SongboxImageGroupItem> items = null;
		SongboxImagesTask req = new SongboxImagesTask(getSession(), args[0]);
		req.setPageSize(pageSize);
		req.setPage(page);
		try {
			items = req.fetchImages(new SongboxActivityParser(quoteFormat));

			if (items == null) {
				items = new ArrayList<SongboxImageGroupItem>(0);
			}
		} catch (OAuthTokenInvalidException oauth) {
			errorCode = oauth.getCode();
		} catch (Exception e) {
			// items stays null on failure
		}
		return items;
	}
}
