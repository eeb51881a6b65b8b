/*
 * Integer IDs of array resources, held as compile-time constants.
 */
package com.pelvazo.lyricplayer.resources;

// Resource array constants
public final class ArrayResources
{
    public static final int add_photo_values = 2131623936;
    public static final int edit_profile_options = 2131623938;
    public static final int shoutcast_genres = 2131623937;
}
