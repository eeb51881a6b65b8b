/*
 * TextView that first lets the base class handle a touch with the movement method detached. It
 * then passes the same event to that movement method itself when the text is Spannable. The touch
 * counts as handled if either step handled it.
 */
package com.pelvazo.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewExt extends TextView
{
	
	public TextViewExt(Context context)
	{
		super(context);
	}

	public TextViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean retval = false;
		
		// let the base view handle the touch without the movement method
		MovementMethod oldMvm = this.getMovementMethod();
		this.setMovementMethod(null);
		retval |= super.onTouchEvent(event);
		// Restored so later events and callers still see the original movement method.
		this.setMovementMethod(oldMvm);
		
		// do click handling last
		CharSequence cs = this.getText();
		if (cs instanceof Spannable)
		{
			Spannable sp = (Spannable) cs;
			if (oldMvm != null)
				retval |= oldMvm.onTouchEvent(this, sp, event);
		}
	
		return retval;
	}
	
}
