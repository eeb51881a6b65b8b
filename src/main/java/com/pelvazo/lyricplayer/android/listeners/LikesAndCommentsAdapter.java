/*
 * Renders like and comment rows on top of SongboxImageGroupAdapter. Before delegating, a row with
 * no title gets one built from its song: one image gives the "commented on" text, no image gives
 * the "liked" text, and any other count stays untitled. Afterwards the left thumbnail points at
 * the row's caption when there is one, or else at the song's remoteId, and the right icon is
 * hidden.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxImageGroupAdapter;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.List;

final class LikesAndCommentsAdapter extends SongboxImageGroupAdapter {
	final LikesAndCommentsActivity activity;
	public LikesAndCommentsAdapter(LikesAndCommentsActivity activity,
			Activity context, RemoteImageLoader imageCache, List<? extends ExtrasProvider> items,
			LocalUserAccount user) {
		super(context, imageCache, items, user);
		this.activity = activity;
	}
	@Override
	final public View getView(int position, View convertView, ViewGroup parent) {
		SongboxImageGroupItem item = (SongboxImageGroupItem) this.getItem(position);
			
			Song song = (Song)item.getExtras().get("song");
			
			// The title is written into the item once and reused on later calls for the same row.
			if (item.getValues().get(android.R.id.title) == null) {
				if (item.getImageCount() == 1) {
					item.getValues().put(android.R.id.title, activity.getString(StringResources.commented_on_str_by_str, song.title, song.artist));
				} else if (item.getImageCount() == 0) {
					item.getValues().put(android.R.id.title, activity.getString(StringResources.liked_str_by_str, song.title, song.artist));
				}
				
			}
			
			// Comes after the title step, so any new title is already in the item's values when
			// the base view is built.
			View view = super.getView(position, convertView, parent);
			
			
			String url = song.remoteId; 
			
			if (StringUtils.isNotEmpty(item.getCaption())) {
				url = item.getCaption();
			}
			
			// The row view may be recycled, so the image source and default image are set again on
			// every call.
			RemoteImageView2 thumbView = (RemoteImageView2)view.findViewById(IdRes.left_icon);
			thumbView.setAlbum(this.getImageCache(), BitmapCache.BitmapType.COVER);
			thumbView.setDefaultImgResId(Drawable2.icon_generic_song_list_light);
			thumbView.setUrl(url);
			
			view.findViewById(IdRes.right_icon).setVisibility(View.GONE);
			
		return view;
	}
}
