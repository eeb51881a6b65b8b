package com.pelvazo.lyricplayer.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * holder class, which stores a reference to the views in an album row
 */
final class AlbumViewHolder {
    /**
     * No logic here; every field stays null until the row's creator assigns it.
     */
    ImageView artwork;
    TextView primaryText;
    TextView secondaryText;
    ImageView menuButton;
}
