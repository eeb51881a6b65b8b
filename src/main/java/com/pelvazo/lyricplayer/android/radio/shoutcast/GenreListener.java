package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Notifies when the user selects a genre.
 */
interface GenreListener
{
    /**
     * Notification.
     * 
     * @param genre: Selected genre.
     */
    void onGenreSelected(String genre);
}
