/*
 * Layout parameters for children of a dashboard info layout, each holding a row, a column and a
 * span read from XML when inflated.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;

public final class DashboardInfoLayoutParams extends ViewGroup.LayoutParams {

    public int row;
    public int column;
    public int span = 1;

    /**
     * cachedRow and cachedColumn start at -1 and are package-visible; nothing here sets them.
     */
    int cachedRow = -1;
    int cachedColumn = -1;

    public DashboardInfoLayoutParams(Context context, AttributeSet attrs, boolean ignore) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardInfoLayout_Layout);

        try {
            // Read by index from the DashboardInfoLayout_Layout styled array, with defaults of row
            // 0, column 0 and span 1.
            this.row = a.getInt(2, 0);
            this.column = a.getInt(3, 0);
            this.span = a.getInt(4, 1);

            // When ignore is true, the styled values are replaced by raw res-auto attribute lookups
            // with the same defaults. finally recycles the array even on the early return.
            if (!ignore) {
                return;
            }

            this.row = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "layout_row", 0);
            this.column = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "layout_column", 0);
            this.span = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "layout_span", 1);
        } finally {
            a.recycle();
        }
    }

    /**
     * Copies only the base width and height, so row and column stay 0, span stays 1 and the cached
     * values stay -1.
     */
    public DashboardInfoLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }
}
