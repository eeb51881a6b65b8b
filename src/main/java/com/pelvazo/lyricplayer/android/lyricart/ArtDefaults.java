/*
 * Shared starting values for new lyric art: the default font, the margin rectangle and the image
 * scale type.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.graphics.Rect;

public final class ArtDefaults {

    public static final Font defaultFont = Font.BEBAS_NEUE;
    
    public static final Rect defaultMargins = new Rect(10, 5, 10, 5);

    public static final ImageScale.Type defaultImageScaleType = ImageScale.Type.FIT_SMART;

}
