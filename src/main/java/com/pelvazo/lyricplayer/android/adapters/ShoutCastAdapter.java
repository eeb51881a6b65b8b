/*
 * Shows ShoutCast stations, each row with the station name, an optional content type, a listener
 * and bitrate line, and a menu button whose clicks reach an ItemMenuListener with the row index.
 * stations holds the rows on screen. ShoutCastFilter copies stations into allStations on first
 * use, then swaps in filtered copies, with lock guarding the copies. Views are reused through
 * ShoutCastViewHolder.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.view.CharSource;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;

public final class ShoutCastAdapter extends BaseAdapter implements Filterable, CharSource {
	protected LayoutInflater inflater;

	/**
	 * Guards the list copies made in ShoutCastFilter.performFiltering, which the Filter base class
	 * runs off the UI thread.
	 */
	final Object lock;

	ArrayList<ShoutCastStation> stations;

	/**
	 * Stays null until the first filter pass, which saves the stations current at that moment as
	 * the unfiltered list.
	 */
	ArrayList<ShoutCastStation> allStations;

	private final Context context;

	private ShoutCastFilter filter;

	ItemMenuListener itemMenuListener;

	public ShoutCastAdapter(Context context, LayoutInflater inflater, ArrayList<ShoutCastStation> stations, ItemMenuListener l)
	{
		lock = new Object();
		this.stations = new ArrayList<ShoutCastStation>();
		itemMenuListener = null;

		// Copies the caller's list, so later changes to it do not alter the rows.
		this.stations.addAll(stations);

		this.inflater = inflater;
		this.context = context;
		itemMenuListener = l;
	}

	@Override
	public final int getCount()
	{
		return stations.size();
	}

	@Override
	public final Object getItem(int index)
	{
		return stations.get(index);
	}

	@Override
	public final long getItemId(int index)
	{
		// Ids come from the station rather than the position, so an id stays with its station when
		// filtering drops rows.
		return stations.get(index).id;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent)
	{
		ShoutCastViewHolder holder = null;
		ShoutCastStation station = (ShoutCastStation) getItem(index);

		if (view == null) {
			holder = new ShoutCastViewHolder(this);
			view = inflater.inflate(R.layout.shoutcast_row, parent, false);
			holder.titleView = (TextView) view.findViewById(R.id.text1);
			holder.subtitleView = (TextView) view.findViewById(R.id.text2);
			holder.detailView = (TextView) view.findViewById(R.id.text3);
			holder.menuButton = (ImageView) view.findViewById(R.id.btn_item_menu);

			view.setTag(holder);

		} else {
			holder = (ShoutCastViewHolder) view.getTag();
		}

		holder.titleView.setText(station.name);

		if (station.contentType != null) {
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(station.contentType);
		} else {
			holder.subtitleView.setVisibility(View.GONE);
		}

		// With 12 listeners at 128 the line is the count, the listeners string, a comma, then 128
		// and the kbps string; with no listeners only the bitrate part is shown.
		if (station.listenerCount > 0) {
			String listenerText = station.listenerCount + " " + context.getString(R.string.listeners) + ", " + station.bitrate + " "
			+ context.getString(R.string.kbps);
			holder.detailView.setText(listenerText);
		} else {
			String bitrateText = station.bitrate + " " + context.getString(R.string.kbps);
			holder.detailView.setText(bitrateText);
		}

		// Rebuilt on each bind so a recycled row reports its current index.
		ViewUtils.setClickListener(holder.menuButton, new ShoutCastMenuClickListener(this, index));
		return view;
	}
	
	@Override
	public final char charAt(int offset) {
  	return 0;
  }

  @Override
  public final boolean hasMore() {
  	// True once the list holds 25 or more stations.
  	return (stations != null && stations.size() >= 25);
  }

	@Override
	public final Filter getFilter()
	{
		if (filter == null) {
			filter = new ShoutCastFilter(this);
		}
		return filter;
	}
}
