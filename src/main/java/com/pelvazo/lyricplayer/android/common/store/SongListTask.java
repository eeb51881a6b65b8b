/*
 * Base for background list searches: doInBackground takes the first SearchRequest, remembers its
 * listener and calls the subclass's searchList, and onPostExecute hands the list to that listener
 * on the main thread unless the task was cancelled.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.content.Context;

import com.pelvazo.common.task.AsyncTaskBase;

import java.util.List;

public abstract class SongListTask<T> extends AsyncTaskBase {
	
	private final Context context;
	private ResultListener<T> listener = null;
	
	public SongListTask(Context ctx) {
		context = ctx;
	}
	
	private List<T> runRequest(SearchRequest<T>... params) {
		SearchRequest<T> s = params[0];
		this.listener = s.listener;
		List<T> ret = null;
		try {
			ret = searchList(s);
		} catch (Exception e) { }
		return ret;
}
	
	@Override
	protected final Object doInBackground(Object[] objects) {
		SearchRequest<T>[] params = (SearchRequest<T>[]) objects;
		return runRequest(params);
	}
	@Override
	protected final void onPostExecute(Object result) {
		List<T> songs = (List<T>) result; 
		super.onPostExecute(songs);
		if (!this.isCancelled() && listener != null) 
			listener.onResults(songs);
	}
	
	protected abstract List<T> searchList(SearchRequest<T> request) throws Exception;
	
}
