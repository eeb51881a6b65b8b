package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.model.Song;

/** Callback to be notified when user has completed song selection */
 interface SongSelectionListener
{
   /** notification of song selected */
   abstract void onSongSelected(Song song);
}
