package com.pelvazo.common.view;

/** Told by a ToggleButtonText when its checked state changes. */
public interface ScrollMarker
{
	void onCheckedChanged(ToggleButtonText button, boolean isChecked);
}
