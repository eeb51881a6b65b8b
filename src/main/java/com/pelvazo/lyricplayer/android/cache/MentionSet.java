package com.pelvazo.lyricplayer.android.cache;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

public final class MentionSet extends LruCache<String, String> {

	public MentionSet() {
		super(15); // FIXME: get from a config?
	}

	public MentionSet(MentionSet ms) {
		this();
		addAll(ms);
	}

	/**
	 * Add an item to the set
	 * 
	 * @param item
	 *            The item to add
	 */
	public final void add(String item) {
		super.put(item, item);
	}
	
	public final void addAll(MentionSet mentions)
	{
		// Adding a set to itself, or adding null, does nothing.
		if( mentions != this && mentions != null )
		{
			ArrayList<String> mentionlist = new ArrayList<String>(mentions.snapshot().values());
			// Entries are taken from a snapshot() of the values and added last to first.
			for( int i = mentionlist.size()-1; i>=0; --i )
			{
				String mention = mentionlist.get( i );
				super.put(mention, mention);
			}
		}
	}
}
