/*
 * Album-less variant of RemoteImageView2 with no behaviour of its own beyond the XML constructor.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;

public class AvatarView extends RemoteImageView2 {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
