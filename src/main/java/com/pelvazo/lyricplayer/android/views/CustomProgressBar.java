/*
 * Indeterminate spinner wrapper that picks its implementation by API level. On API 11 and above it
 * adds a platform ProgressBar sized by the XML style value; below that it adds a
 * CustomProgressBarCompat built from the same attributes. In both cases the child is centred and
 * sized to its content.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelvazo.lyricplayer.resources.Styleable;

/**
 * Container for the progress bar which chooses from the compatibility layer, which is used 
 * prior to Honeycomb OS.
 * 
 */
public class CustomProgressBar extends FrameLayout {

    /**
     * XML style index; -1 when unset, which leads to the default-size bar.
     */
    private int style = -1;

    /**
     * Stored only; no code here draws or reads it.
     */
    private int progress;

    public CustomProgressBar(Context context) {
        super(context);
        init(null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attr) {
        if (attr != null) {
            TypedArray a = getContext().obtainStyledAttributes(attr, Styleable.CustomProgressBar);
            try {
                style = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        // Style 0 gives the small platform bar and 2 the large one. Style 1, -1 and any other
        // value give the default size.
        if (Build.VERSION.SDK_INT >= 11) {
            final LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            ProgressBar bar;
            switch (style) {
                case 0:
                    bar = new ProgressBar(getContext(), null,
                            android.R.attr.progressBarStyleSmall);
                    break;
                case 1:
                    bar = new ProgressBar(getContext());
                    break;
                case 2:
                    bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
                    break;
                default:
                    bar = new ProgressBar(getContext());
            }
            // Indeterminate mode makes the bar spin without a progress value, which is why
            // setProgress has no visible effect.
            bar.setIndeterminate(true);
            addView(bar, p);
        } else {
            final FrameLayout c = new CustomProgressBarCompat(getContext(), attr);
            final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            addView(c, p);
        }
    }

    /**
     * Stores the progress value; it is not displayed
     * 
     * @param progress the progress value
     * @deprecated changing the progress is not supported
     */
    @Deprecated
	public void setProgress(int progress) {
    	this.progress = progress; 
    }

    
}
