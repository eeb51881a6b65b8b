package com.pelvazo.lyricplayer.android.tageditor.common;

/**
 * Model class, contains song tag information. 
 * 
 */
public final class TagWriteInfo
{
    private String artist; 
    private String comment; 
    private String title;
    private String genre; 
    private String album;
    private String year;
    
    /**
     * Setter
     * @param value value of song artist.
     */
    public final void setArtist(String value)
    {
        // Each setter stores a new String copy of the value, and null stays null.
        this.artist = value == null ? null : new String(value);
    }
    
    /**
     * Setter
     * @param value value of song comment.
     */
    public final void setComment(String value)
    {
        this.comment = value == null ? null : new String(value);
    }
    
    /**
     * Setter
     * @param value value of song title.
     */
    public final void setTitle(String value)
    {
        this.title = value == null ? null : new String(value);
    }
    
    /**
     * Setter
     * @param value value of song genre.
     */
    public final void setGenre(String value)
    {
        this.genre = value == null ? null : new String(value);
    }
    
    /**
     * Setter
     * @param value value of song album.
     */
    public final void setAlbum(String value)
    {
        this.album = value == null ? null : new String(value);
    }
    
    /**
     * Setter
     * @param value value of song year.
     */
    public final void setYear(String value)
    {
        this.year = value == null ? null : new String(value);
    }
    
    /**
     * Getter
     * @return Song artist.
     */
    public final String getArtist()
    {
        return this.artist;
    }
    
    /**
     * Getter
     * @return Song comment.
     */
    public final String getComment()
    {
        return this.comment;
    }
    
    /**
     * Getter
     * @return Song title.
     */
    public final String getTitle()
    {
        return this.title;
    }
    
    /**
     * Getter
     * @return Song genre.
     */
    public final String getGenre()
    {
        return this.genre;
    }
    
    /**
     * Getter
     * @return Song album.
     */
    public final String getAlbum()
    {
        return this.album;
    }
    
    /**
     * Getter
     * @return Song year.
     */
    public final String getYear()
    {
        return this.year;
    }

}
