/*
 * Serializable value of a song's title, artist and album, all nullable. It has null-to-empty
 * getters, field-by-field equality and a static null-tolerant emptiness check.
 */
package com.pelvazo.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ContextSong implements Serializable {

    /**
     * Changing this makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3L;

    private String title;
    private String artist;
    private String album;

    public ContextSong() {
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Each "OrEmpty" getter returns "" in place of null; the plain getter returns the field as is.
     */
    public final String getTitleOrEmpty() {
        return title == null ? "" : title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getArtistOrEmpty() {
        return artist == null ? "" : artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getAlbum() {
        return album;
    }

    public final String getAlbumOrEmpty() {
        return album == null ? "" : album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    @Override
    public boolean equals (Object other) {
        if (other instanceof ContextSong) {
            ContextSong otherCC = (ContextSong)other;
            return (
                    TextUtils.equals(title, otherCC.title) &&
                    TextUtils.equals(artist, otherCC.artist) &&
                    TextUtils.equals(album, otherCC.album));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode () {
        // A null field is skipped, not mixed in. Title "a" alone gives 31*7 + 97 = 314, and artist
        // "a" alone gives 314 too; equal objects still always share a hash.
        int code = 7;
        if (title != null) {
            code = 31 * code + title.hashCode();
        }
        if (artist != null) {
            code = 31 * code + artist.hashCode();
        }
        if (album != null) {
            code = 31 * code + album.hashCode();
        }
        return code;
    }

    /**
     *
     * @param contextSong can be null
     * @return true if all 3 fields are null or empty
     */
    public static boolean isEmpty(ContextSong contextSong) {
        // Unlike equals, null and "" count the same here; a null reference is also empty.
        return contextSong == null ||
                (TextUtils.isEmpty(contextSong.title) &&
                 TextUtils.isEmpty(contextSong.artist) &&
                 TextUtils.isEmpty(contextSong.album));
    }

    /**
     * Safe equals check
     *
     * @param contextSong1 may be null
     * @param contextSong2 may be null
     * @return true if both are null, or if both non-null and equal
     */
    public static boolean areEqual(ContextSong contextSong1, ContextSong contextSong2) {
        // Same-reference check first, so two nulls are equal without calling equals.
        return contextSong1 == contextSong2 || (contextSong1 != null && contextSong2 != null &&
                contextSong1.equals(contextSong2));
    }

}
