/*
 * Spinner for older platforms, built from two ImageViews inflated from a layout that matches the
 * XML style. The inner image turns counter-clockwise and the outer image clockwise, both on
 * endless linear animations. Both animations are restarted whenever the view becomes visible or
 * changes size, and stopped when the view is hidden. In the layout editor no animation runs and
 * the visibility calls go straight to FrameLayout.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvazo.common.Assertions;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.Styleable;

/**
 * Progress spinner made of two rotating images, used instead of the platform progress bar
 * before API level 11
 * 
 */
public class CustomProgressBarCompat extends FrameLayout {

    /**
     * XML style index: 0 small, 2 large, 1, -1 or anything else medium.
     */
    private int style = -1;

    /**
     * The root view that has the images
     */
    private View rootView;

    private ImageView innerSpinner;

    private ImageView outerSpinner;

    private RotateAnimation forwardSpin, reverseSpin;

    public CustomProgressBarCompat(Context context) {
        super(context);
        init(null);
    }

    public CustomProgressBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomProgressBarCompat(Context context, AttributeSet attrs, int defStyle) {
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

        // Stops a second init call from inflating the images twice.
        if (rootView == null) {
            int layout;
            switch (style) {
                case 0:
                    layout = Layouts.progress_bar_compat_small;
                    break;
                case 1:
                    layout = Layouts.progress_bar_compat_medium;
                    break;
                case 2:
                    layout = Layouts.progress_bar_compat_large;
                    break;
                default:
                    layout = Layouts.progress_bar_compat_medium;
            }
            // With attach true, the layout goes into this FrameLayout and inflate returns this
            // view, so rootView refers to the container itself.
            rootView = LayoutInflater.from(getContext()).inflate(layout,
                    this /* set the root view as the parent */, true /* attach */);
            // The layout has to contain views with these ids; setVisibility and onSizeChanged use
            // both spinners with no null check.
            innerSpinner = (ImageView) rootView.findViewById(IdRes.inner);
            outerSpinner = (ImageView) rootView.findViewById(IdRes.outer);

            // 720° down to 0° in 4000 ms is 180° per second counter-clockwise. Because the span is
            // a whole number of turns, each restart begins at the same angle as the last frame, so
            // the spin has no visible jump.
            reverseSpin = new RotateAnimation(360 * 2, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            reverseSpin.setRepeatMode(Animation.RESTART);
            reverseSpin.setRepeatCount(Animation.INFINITE);
            reverseSpin.setDuration(4000L); // 4 seconds
            reverseSpin.setInterpolator(new LinearInterpolator());
            reverseSpin.setStartTime(Animation.START_ON_FIRST_FRAME);
            
            // 1080° in 4000 ms is 270° per second clockwise, faster than the inner image and
            // turning the other way.
            forwardSpin = new RotateAnimation(0, 360 * 3, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            forwardSpin.setRepeatMode(Animation.RESTART);
            forwardSpin.setRepeatCount(Animation.INFINITE);
            forwardSpin.setDuration(4000L); // 4 seconds
            forwardSpin.setInterpolator(new LinearInterpolator());
            forwardSpin.setStartTime(Animation.START_ON_FIRST_FRAME);

            if (!isInEditMode()) {
                innerSpinner.startAnimation(reverseSpin);
                outerSpinner.startAnimation(forwardSpin);

                Assertions.assertWithMessage(innerSpinner != null && outerSpinner != null,
                        "Need both spinners for this.");

            }
        }
        // Passes through the override below, so the animations are started again and both images
        // are made visible.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (!isInEditMode()) {
            // Hiding clears the animations so they stop running while the images can't be seen.
            if (visibility == View.VISIBLE) {
                innerSpinner.startAnimation(reverseSpin);
                outerSpinner.startAnimation(forwardSpin);
            } else {
                outerSpinner.clearAnimation();
                innerSpinner.clearAnimation();
            }
            
            super.setVisibility(visibility);
    
            innerSpinner.setVisibility(visibility);
            outerSpinner.setVisibility(visibility);
    
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode()) {
            outerSpinner.clearAnimation();
            innerSpinner.clearAnimation();

            // Restarts after a resize so the rotation centre is worked out again from the new
            // image size.
            innerSpinner.startAnimation(reverseSpin);
            outerSpinner.startAnimation(forwardSpin);
        }

    }

}
