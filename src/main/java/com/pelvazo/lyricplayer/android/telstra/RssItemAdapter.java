/*
 * Adapts a list of RssItem to rows holding a title plus an optional remote thumbnail, reusing
 * recycled row views. Each row's tag is set to its RssItem, which
 * BigPondRssActivity.onListItemClick reads to find the link to open.
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

import java.util.List;

final class RssItemAdapter extends BaseAdapter {
	
	List<RssItem> items;
	LayoutInflater inflater;
	RemoteImageLoader imageCache;
	
	public RssItemAdapter(LayoutInflater inflater, List<RssItem> items, RemoteImageLoader imageCache) {
		this.items = items;
		this.inflater = inflater;
		this.imageCache = imageCache;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int arg0) {
		// The row position is used as the id.
		return arg0;
	}

	@Override
	public final View getView(int position, View reuse, ViewGroup parent) {
		View view = reuse;

		if (view == null)
			view = inflater.inflate(Layouts.big_pond_list_item, parent, false);

		RssItem item = (RssItem) getItem(position);

		// The icon is only configured for items with a non-empty thumbnail URL; otherwise it is hidden.
		if (item.thumbnailUrl != null && item.thumbnailUrl.length() > 0) {
			RemoteImageView2 icon = (RemoteImageView2) view.findViewById(IdRes.icon);	
			icon.setAlbum(imageCache, BitmapType.URL);
			icon.setUrl(item.thumbnailUrl);
			// Visibility is set in both branches because a recycled row may have had its icon
			// hidden or shown for another item.
			icon.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(IdRes.icon).setVisibility(View.GONE);
		}

		TextView title = (TextView) view.findViewById(IdRes.title);
		title.setText(item.title);
		title.setVisibility(View.VISIBLE);

		// The tag must be set on every call, for recycled rows too, or a tap would open the link
		// of the row's previous item.
		view.setTag(item);

		return view;
	}

}
