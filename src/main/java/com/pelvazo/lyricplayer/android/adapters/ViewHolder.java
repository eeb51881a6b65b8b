/*
 * Caches a video row's title, subtitle, thumbnail and menu views, set once in newView and reused
 * on every bind.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

final class ViewHolder {
    TextView title;
    TextView subtitle;
    RemoteImageView2 thumb;
    ImageView menu;
}
