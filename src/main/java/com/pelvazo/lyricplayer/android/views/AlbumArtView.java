/*
 * Shows album art through AbsAlbumView, taking its data mode, cache flag, fallback image,
 * reflection and refresh setting from layout XML before reload() starts the first load.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelvazo.common.view.AbsAlbumView;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.Styleable;

public class AlbumArtView extends AbsAlbumView {

    public AlbumArtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumArtView(Context context) {
        this(context, null);
    }

    public AlbumArtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.AlbumArtView);
            // Index 0 of the styleable array gives the data mode; 15 is used when the layout
            // leaves it unset.
            final int dataMode = a.getInt(0, 15);
            setDataMode(dataMode);
            setSaveToCache(a.getBoolean(1, true));
            setDefaultImgResId(a.getResourceId(2, Drawable2.icon_generic_album_large));
            setShowReflection(a.getBoolean(3, false));
            refreshState(a.getBoolean(4, false));
            a.recycle();
        }

        // Runs even without XML attributes, so code-created views still load with the parent's
        // defaults.
        reload();
    }

}
