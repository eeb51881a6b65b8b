/*
 * Integer IDs of animation resources, held as compile-time constants.
 */
package com.pelvazo.lyricplayer.resources;

// Animation resource constants
public final class AnimResources
{
    public static final int fade_in = 2130968576;
    public static final int fade_out = 2130968577;
    public static final int wave_scale_out = 2130968578;
}
