/*
 * Row tag for the suggestion list, so a recycled row skips the findViewById lookup.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.widget.TextView;

final class ViewHolder 
{
  TextView text;
}
