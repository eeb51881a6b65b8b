/*
 * ImageView that draws its image mirrored top to bottom by concatenating a flip matrix before the
 * normal ImageView drawing.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectedImageView extends ImageView {

    private Matrix reflectMatrix = new Matrix();

    public ReflectedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReflectedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReflectedImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving the matrix keeps the flip from affecting anything drawn after this view.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        reflectMatrix.reset();
        // Trace for a point (x, y) in a W by H view: rotating 180 degrees about the centre gives
        // (W - x, H - y), negating x gives (x - W, H - y), and shifting by W gives (x, H - y), a
        // pure vertical flip.
        reflectMatrix.postRotate(180, getWidth()/2, getHeight()/2);
        reflectMatrix.postScale(-1.0f, 1.0f);
        reflectMatrix.postTranslate(getWidth(), 0);
        canvas.concat(reflectMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

}
