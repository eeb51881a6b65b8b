/*
 * Background API task that loads one songbox page. fetchPage takes the first request passed to the
 * task, applies the query, page and pageSize set beforehand, loads it through an ActiveItemsParser
 * and keeps the parsed items in results. Any exception is stored rather than thrown and is exposed
 * through hasFailed and getError.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.ActiveItemsParser;
import com.pelvazo.common.twapi.request.ActiveSongboxRequest;

import java.util.List;

public class SongboxListTask extends ApiAsyncTask {

	private String sessionId;
	
	// Request Parameters
	private String query = null;
	private int page = 0;
	/**
	 * fetchPage reads these fields when the task runs, so set them before the task executes.
	 */
	private int pageSize = 10;

	// Response List
	List<SongboxListItemInfo> results;
	
	// Error Info
	private boolean failed = false;
	private Throwable error = null;
	
	public SongboxListTask(PelvaZoProtocol protocol, String sessionId) {
		super(protocol);
		this.sessionId = sessionId;
	}

	/************************************
	 * Task Parameters Setters
	 ************************************/
	
	public final void setQuery(String query) {
		this.query = query;
	}
	
	public final void setPage(int page) {
		this.page = page;
	}
	
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/************************************
	 * Task Result/Error Getters
	 ************************************/
	
	protected final boolean hasFailed() {
		return failed;
	}
	
	protected final Throwable getError() {
		return error;
	}
	
	/************************************
	 * API Requests
	 ************************************/
	
	private SongboxPage fetchPage(ActiveSongboxRequest... arg0) {
		ActiveItemsParser parser = new ActiveItemsParser(sessionId);
		ActiveSongboxRequest req = arg0[0];
		SongboxPage res = null;
		
		try {
			// build the request
			if (query != null) {
				req.setTwobbleId(query);
				req.setCommentStart(page);
				req.setCommentLimit(pageSize);
			}
			
			// send the request
			res = req.loadSongbox(parser);
			
			// fetch the list items
			results = parser.getItems();
		} 
		catch (Exception ex) {
			failed = true;
			error = ex;
		}
		
		return res;
	}

	/************************************
	 * AsyncTask Implementation
	 ************************************/

	@Override
	protected final Object doInBackground(Object[] args) {
		// The args array must be an ActiveSongboxRequest array with at least one element. A plain
		// Object array fails the cast, and an empty one throws outside fetchPage's try.
		return fetchPage((ActiveSongboxRequest[]) args);
	}
	
	/************************************
	 * Analytics
	 ************************************/
	
	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.activeSongboxUrl;
	}
}
