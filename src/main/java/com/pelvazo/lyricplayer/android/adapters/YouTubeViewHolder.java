/*
 * Caches the subviews of one YouTube video row, filled once when the row is inflated, along with
 * the adapter that created it.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

public final class YouTubeViewHolder {
    TextView title;
    TextView subtitle;
    RemoteImageView2 thumb;
    ImageView menu;
    RatingBar rating;
    
    final YouTubeVideoAdapter owner;
    
    public YouTubeViewHolder(final YouTubeVideoAdapter parent)
    {
        owner = parent;
    }
}
