/*
 * Holds the subviews of one profile grid cell, found once in createCell and reused on every bind
 * through the view's tag.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

final class ProfileGridViewHolder {
  public TextView title;
  public TextView artist;
  public RemoteImageView2 albumArt;
  public View reshareCorner;
}
