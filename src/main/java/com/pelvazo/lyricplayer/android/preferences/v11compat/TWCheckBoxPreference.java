/*
 * Boolean preference whose row shows a CheckBox in the widget frame, kept in step with the
 * manager's stored value.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelvazo.lyricplayer.resources.IdRes;

public class TWCheckBoxPreference extends TWPreference {

	private transient CheckBox checkBox;
	
	public TWCheckBoxPreference (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		checkBox = new CheckBox(context, attrs);
	}
	
	public final void uncheck() {
		checkBox.setChecked(false);
	}
	
	@Override
	public final void setEnabled(boolean e) {
		super.setEnabled(e);
		checkBox.setEnabled(e);
	}
	
	@Override
	public final View getView(View convertView, ViewGroup parent) {
		View v = super.getView(convertView, parent);
		LinearLayout frame = ((LinearLayout)v.findViewById(IdRes.widget_frame));
		frame.removeAllViews();
		// A view can have only one parent, so the box is detached from a previously bound row
		// before it is added to this one.
		if(checkBox.getParent() != null)
			((ViewGroup)checkBox.getParent()).removeView(checkBox);
		frame.addView(checkBox);
		return v;
	}
	
	@Override
	public final void setManager(TWPreferenceManager manager) {
		super.setManager(manager);
		// The stored value is applied before the listener is attached, so this initial setChecked
		// is not written back through CheckBoxListener.
		checkBox.setChecked(getManager().getBoolean(getKey()));
		checkBox.setOnCheckedChangeListener(new CheckBoxListener(this));
	}
}
