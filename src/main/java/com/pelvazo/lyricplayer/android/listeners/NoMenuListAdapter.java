/*
 * Shows the same rows as AlbumArtListAdapter, but hides each row's menu button and removes its
 * click listener.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.AlbumArtListAdapter;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;

import java.util.List;

final class NoMenuListAdapter
		extends AlbumArtListAdapter {
	public NoMenuListAdapter(Activity mainTabbedActivity, List<? extends ExtrasProvider> feedItemList) {
		super(mainTabbedActivity, feedItemList);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base class's row is changed after it is built, so a recycled row gets the same
		// changes on every call.
		View v = super.getView(position, convertView, parent);
		
		// don't show menu button
		v.findViewById(R.id.menu_button).setVisibility(View.GONE);
		// Clearing the listener drops any row click handler set by the base adapter.
		v.setOnClickListener(null);
		
		return v;
	}
}
