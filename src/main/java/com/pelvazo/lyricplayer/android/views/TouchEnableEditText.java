/*
 * A disabled field is enabled before the touch is handled, so the same touch reaches the EditText
 * as an ordinary enabled event. The listener set by setOnTextChangedListener receives the whole
 * current text after each change.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that re-enables itself when touched and forwards text changes to a listener.
 */
public class TouchEnableEditText extends EditText
{
	
	/**
	 * Receives the full text after each change. Null means no one is told.
	 */
	TextSink tl = null;
	public TouchEnableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchEnableEditText(Context context) {
		super(context);
	}

	public TouchEnableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Re-activate the component on touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.isEnabled())
		{
			this.setEnabled(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,int after) 
	{
	    // The null check covers changes that happen before a listener is set.
	    if (tl != null)
	    {
	    	// Passes the whole text. start, before and after are not forwarded.
	    	tl.setText(text);
	    }
	}

	public void setOnTextChangedListener(TextSink tl)
	{
		this.tl = tl;
	}
}
