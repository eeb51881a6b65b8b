/*
 * Told when a song is picked with a website id, or dismissed.
 */
package com.pelvazo.common.view;

import com.pelvazo.common.model.Song;

public interface SongSelectionListener
{
   public abstract void onSongSelected(Song song, String websiteId);

   public abstract void onDismissed();
}
