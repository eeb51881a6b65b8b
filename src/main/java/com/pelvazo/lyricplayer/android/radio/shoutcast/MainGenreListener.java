package com.pelvazo.lyricplayer.android.radio.shoutcast;

/**
 * Configures listener for Shoutcast main list.
 */
final class MainGenreListener implements GenreListener
{
    final ShoutCastMainActivity activity;

    /**
     * Constructor.
     * 
     * @param host: Host activity.
     */
    MainGenreListener(final ShoutCastMainActivity host)
    {
        this.activity = host;
    }

    /**
     * When a genre is selected, move on to the next activity.
     */
    @Override
    public void onGenreSelected(final String genre)
    {
        final ShoutCastStationsActivity fragment = new ShoutCastStationsActivity();
        // Browsing passes the genre, 0 and a null query. ShoutCastSearchRunnable passes a null
        // genre and the query instead.
        fragment.configure(genre, 0, null);
        this.activity.getPager().push(fragment);
    }
}
