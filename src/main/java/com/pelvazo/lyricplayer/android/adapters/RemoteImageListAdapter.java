package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic adapter that shows a RemoteImageView2 for each item. Subclasses supply the image url of each item.
 * 
 * @param <T>
 *          The type of the items in the list.
 */
public abstract class RemoteImageListAdapter<T> extends BaseAdapter
{
	private Context context;
	private RemoteImageLoader albumSource;
	private List<T> items;
	private BitmapType bitmapType;
	private boolean defaultImageEnabled;

	/**
	 * Instantiates a new image-based adapter.
	 * 
	 * @param itemList
	 *            The list of items we want to show. We copy it, so the caller can continue to use the
	 *            item list and modify it without affecting us.
	 * @param albumSource
	 *            The loader used to fetch the images.
	 * @param bitmapType
	 *            The bitmap type used to load the image.
	 */
	public <RealT extends T> RemoteImageListAdapter(List<RealT> itemList, RemoteImageLoader albumSource,
			BitmapType bitmapType, Context context)
	{
		items = new ArrayList<T>(itemList);
		this.albumSource = albumSource;
		this.bitmapType = bitmapType;
		this.context = context;
	}

	/**
	 * Sets new list for the list view
	 * 
	 * @param itemList
	 * 
	 */
	public final <RealT extends T> void setItems(List<RealT> itemList)
	{
		// Copies the new list, so later changes to the caller's list are not shown until setItems
		// is called again.
		items = new ArrayList<T>(itemList);
		notifyDataSetChanged();
	}

	public final void enableDefaultImage()
	{
		defaultImageEnabled = true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Get the item as a templated type.
	 * 
	 * @param position
	 * @return the item
	 */
	public final T getItemAt(int position)
	{
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an item's id changes whenever setItems reorders the list.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RemoteImageView2 view = null;
		// Album source and bitmap type are set only on new views. A recycled view is assumed to
		// have been created by this adapter.
		if (convertView == null) {
			view = new RemoteImageView2(context);
			view.setAlbum(albumSource, bitmapType);
		} else {
			view = (RemoteImageView2) convertView;
		}

		// Set on every bind because a recycled view keeps the default image from its last use. A
		// value of -1 means there is no default image.
		int defaultImgResId = getDefaultImageResId();
		if (defaultImageEnabled && defaultImgResId != -1)
			view.setDefaultImgResId(defaultImgResId);
		else
			view.setDefaultImage(null);
		String imageUrl = getImageUrl(position);
		view.setUrl(imageUrl);

		// we can set the tag to the actual object (such as Artist)
		view.setTag(getItem(position));
		
		return view;
	}

	/**
	 * Subclasses return a drawable id to use once enableDefaultImage has been called. Returning -1
	 * keeps no default image.
	 */
	protected int getDefaultImageResId()
	{
		return -1;
	}

	/**
	 * Gets the image url for each item.
	 * 
	 * @param which
	 *            the index in the array
	 * @return the image url
	 */
	protected abstract String getImageUrl(int which);

}
