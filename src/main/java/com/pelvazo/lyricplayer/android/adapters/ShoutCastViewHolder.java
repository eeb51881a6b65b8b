/*
 * Holds the four views of a station row so getView can rebind a recycled row without repeated
 * findViewById lookups.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShoutCastViewHolder {
   TextView titleView;
   TextView subtitleView;
   TextView detailView;
   ImageView menuButton;
   final ShoutCastAdapter adapter;
   public ShoutCastViewHolder(ShoutCastAdapter shoutCastAdapter) {
      adapter = shoutCastAdapter;
   }
}
