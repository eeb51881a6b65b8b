/*
 * AbsImageView that delegates the bitmap type, fetching and cancelling to its owning
 * AbsRemoteImageView. It counts as visible only when the owner is VISIBLE, and when the owner's
 * useProgress is set it hides the owner's imageView during loading.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.view.View;

final class RemoteImageDisplay extends AbsImageView
{
	final AbsRemoteImageView owner;
	
	RemoteImageDisplay( AbsRemoteImageView parent, Context context )
	{
		super(context);
		this.owner = parent;
	}
	
	@Override
	protected final BitmapCache.BitmapType getBitmapType()
	{
		return owner.getBitmapType();
	}
	
	@Override
	protected final void fetchImage()
	{
		owner.loadImage();
	}
	
	@Override
	protected final void cancelFetch()
	{
		owner.cancelRequest();
	}
	
	@Override
	protected final void showLoading()
	{
		super.showLoading();
		// With useProgress set, the owner's image is taken out of the layout while loading;
		// hideLoading below restores it.
		if( owner.useProgress )
			owner.imageView.setVisibilityInternal(View.GONE);
	}
	
	@Override
	protected final void hideLoading()
	{	
		super.hideLoading();
		if( owner.useProgress )
			owner.imageView.setVisibilityInternal(View.VISIBLE);
	}
	
	@Override
	protected final boolean isVisible()
	{
		return owner.getVisibility() == View.VISIBLE;
	}
}
