/*
 * Feeds email search results to a list, one row per result, and reuses an EmailSearchItemView when
 * the list offers one. Each row is filled with its result. The follow button is shown unless the
 * result's uuid matches the current user. The image loader, this adapter and the listener are
 * handed to each newly built row.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.lyricplayer.android.views.EmailSearchItemView;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public final class EmailSearchResultsAdapter extends BaseAdapter {

	private ArrayList<EmailSearchResult> results;
	private Context context;
	private RemoteImageLoader albumProvider;
	private EmailSearchResultListener listener;
	private String currentUser;

	public EmailSearchResultsAdapter(Context context, RemoteImageLoader albumProvider,
			ArrayList<EmailSearchResult> data,
			EmailSearchResultListener listener, String currentUser) {
		if (data == null) {
			// Rejecting null up front means getCount and getResult need no null check. An empty
			// list simply yields no rows.
			throw new InvalidParameterException("data can not be null");
		}
		this.results = data;
		this.context = context;
		this.albumProvider = albumProvider;
		this.listener = listener;
		this.currentUser = currentUser;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	private EmailSearchResult getResult(int pos) {
		return results.get(pos);
	}

	@Override
	public Object getItem(int pos) {
		return getResult(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so an id follows the row's place rather than the result
		// in it.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		EmailSearchItemView view;

		// A convertView of any other type, or null, fails the instanceof test, so a fresh row is
		// built.
		if (convertView instanceof EmailSearchItemView) {
			view = (EmailSearchItemView) convertView;
		} else {
			view = new EmailSearchItemView(context, albumProvider, this,
					listener);
		}

		EmailSearchResult result = getResult(pos);
		view.setData(result);
		// compareNullable returning 0 counts as a match, which hides the follow button on the
		// current user's own row.
		boolean isSelf = StringUtils.compareNullable(currentUser,
				result.getUuid()) == 0;
		view.setFollowButtonVisible(!isSelf);
		return view;
	}
}
