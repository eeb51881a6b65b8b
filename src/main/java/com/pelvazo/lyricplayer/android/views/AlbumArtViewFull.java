/*
 * Album art view that rescales its image so the picture's width fills the measured width of the
 * view.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

public class AlbumArtViewFull extends AlbumArtView {

    public AlbumArtViewFull(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumArtViewFull(Context context) {
        this(context, null);
    }

    public AlbumArtViewFull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measuredHeight = getMeasuredHeight();
        float measuredWidth = getMeasuredWidth();
        // Skips scaling until the view has a real size and an image, because both values feed the
        // scale below.
        if (measuredHeight > 0 && measuredWidth > 0 && this.getDrawable() != null) {
            int imgWidth = this.getDrawable().getIntrinsicWidth();
            Matrix matrix = new Matrix();
            // Scale the matrix width so that it always takes up all of the space
            float scale = measuredWidth / imgWidth;
            // The same factor goes to both axes to keep the aspect ratio. For example, a 540 px
            // wide image in a 1080 px view gives scale 2.0, so the height doubles as well and may
            // run past the view's bottom.
            matrix.postScale(scale, scale);
            setImageMatrix(matrix);
        }
    }
}
