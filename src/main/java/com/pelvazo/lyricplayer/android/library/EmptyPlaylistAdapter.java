/*
 * Supplies a fixed two-row list for an empty playlist page: a description row taken from the
 * fragment, then a row with the no-songs text.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

final class EmptyPlaylistAdapter extends BaseAdapter
{
	
	final EmptyPlaylistFragment fragment;
	
	private EmptyPlaylistAdapter(EmptyPlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	EmptyPlaylistAdapter(EmptyPlaylistFragment fragment, byte unused)
	{
		this(fragment);
	}

	@Override
	public final int getCount()
	{
		// There are always two rows; getItem and getItemId just echo the position.
		return 2;
	}

	@Override
	public final Object getItem(int position)
	{
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent)
	{
		View v;
		if ( 0 == position)
		{
			// The description layout's root is cast straight to TextView, so that layout must be a
			// bare TextView. convertView is never reused, so each call inflates anew.
			v = fragment.getLayoutInflater(null).inflate(Layouts.empty_player_list_item_description, null);
			((TextView) v).setText(fragment.getDescription());
		}
		else 
		{
			v = fragment.getLayoutInflater(null).inflate(Layouts.empty_player_list_item, null);
		  if ( 1 == position )
		  {
			TextView textView;
			textView = (TextView)v.findViewById(IdRes.text);
			textView.setText(fragment.getString(StringResources.no_songs_text1));
		  }
		}
		
		return v;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		// Row 0 is the description and cannot be clicked; row 1 is enabled.
		return (position != 0);
	}
}
