/*
 * Button with a checked state of its own: clicks flip it, the state_checked drawable state follows
 * it, and a listener is told of each change.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ToggleButtonText extends Button {
	
	private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
	
	private ScrollMarker checkedChangeListener;
	private boolean checked;
    private boolean notifying;
	
	public ToggleButtonText(Context context) {
		super(context);
	}
	
	public ToggleButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ToggleButtonText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra state slot so state_checked can be merged in when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
        	mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
	
	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so click listeners already see the new value.
		setChecked(!checked);
		return super.performClick();
	}
	
	public void setChecked(boolean newChecked) {
        // Passing the current value does nothing, not even a callback.
        if (checked != newChecked) {
            checked = newChecked;
            refreshDrawableState();
            
            // Avoid infinite recursions if setChecked() is called from a listener
            if (notifying) {
                return;
            }

            // A listener that calls setChecked from inside the callback updates the state and
            // drawables but gets no nested callback; the outer call finishes with the value it
            // captured.
            notifying = true;
            if (checkedChangeListener != null) {
                ScrollMarker listener = checkedChangeListener;
                boolean isChecked = checked;
                listener.onCheckedChanged(this, isChecked);
            }
            notifying = false;
        }
	}
	
	public void setOnCheckedChangeListener(ScrollMarker listener) {
		checkedChangeListener = listener;
	}

	
}
