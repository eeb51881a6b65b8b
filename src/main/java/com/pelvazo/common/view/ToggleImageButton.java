package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A toggle image button with checked state hooks
 */
public class ToggleImageButton extends ImageButton {

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    
    private ToggleListener checkedChangeListener;
	private boolean checked;
    private boolean notifying;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     *
     * @see #ToggleImageButton(android.content.Context, android.util.AttributeSet)
     * @see #ToggleImageButton(android.content.Context, android.util.AttributeSet, int)
     */
    public ToggleImageButton(Context context) {
        super(context);
    }

	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that state_checked fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
        	mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
	
	@Override
	public boolean performClick() {
		// Toggles before the base click, so click listeners see the new state.
		setChecked(!checked);
		return super.performClick();
	}

	public void setChecked(boolean newChecked) {
        if (checked != newChecked) {
            checked = newChecked;
            // The drawable is refreshed before the recursion guard, so a nested change still shows
            // on screen.
            refreshDrawableState();
            
            // Avoid infinite recursions if setChecked() is called from a listener
            if (notifying) {
                return;
            }

            notifying = true;
            if (checkedChangeListener != null) {
                // A setChecked made from inside onToggled changes the state but sends no second
                // callback, so the last value reported can differ from the final state.
                checkedChangeListener.onToggled(this, checked);
            }
            notifying = false;
        }
	}
	
	/**
	 * Passing null stops the callbacks.
	 */
	public void setOnCheckedChangeListener(ToggleListener listener) {
		checkedChangeListener = listener;
	}

}
