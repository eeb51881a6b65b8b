package com.pelvazo.lyricplayer.android.common.store;

public class SearchRequest<T> {
	
	/**
	 * query may be null; this constructor always sets filtered to false.
	 */
	protected SearchRequest(ResultListener<T> listener, String query) {
		this.listener = listener;
		this.query = query;
		this.filtered = false;
	}
	
	public final ResultListener<T> listener;
	public final String query;
	
	/** if true, filter out songs already in device storage */
	public final boolean filtered;

}
