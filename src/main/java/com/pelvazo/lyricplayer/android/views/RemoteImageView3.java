/*
 * Remote image view built on AbsRemoteImageView3 and set up from layout XML. The three-argument
 * constructor reads the RemoteImageView attributes by index and applies the default image, URL,
 * file-cache flag, scale type and progress flag. Views made without attributes keep the base
 * defaults, and here the progress indicator defaults to off.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvazo.common.view.AbsRemoteImageView3;
import com.pelvazo.lyricplayer.R;

/**
 * Layout-XML ready version
 */

public class RemoteImageView3 extends AbsRemoteImageView3 {
	/**
	 * Indexed by the integer scale-type attribute, so 0 selects MATRIX and 7 CENTER_INSIDE; the
	 * default -1 leaves the base scale type unchanged.
	 */
	private static final ImageView.ScaleType[] scaleTypes = {
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE
	};

	public RemoteImageView3(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RemoteImageView3(Context context) {
		this(context, null);
	}

	public RemoteImageView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.RemoteImageView);
	
			setDefaultImgResId(a.getResourceId(0, 0));
			setUrl(a.getString(1));
			boolean saveToCache = a.getBoolean(3, false);
			setSaveToFSCache(saveToCache);
	
			int scaleType = a.getInt(4, -1);
			if (scaleType >= 0) {
				setScaleType(scaleTypes[scaleType]);
			}
			setUseProgress(a.getBoolean(2, false));
			
			a.recycle();
		}		
	}
}
