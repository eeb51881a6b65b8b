/*
 * Shows a progress panel in place of a target view. The constructor hides the container and sets
 * the progress_text child's message if that child exists. show makes the container visible and
 * frontmost while hiding the target, and hide restores the last target passed to show.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;

public final class ProgressOverlay {
	ViewGroup view;
	private View target;
	private TextView text;

	public ProgressOverlay(ViewGroup container, String message) {
		this.view = container;
		this.view.setVisibility(View.GONE);
		this.text = (TextView) this.view.findViewById(IdRes.progress_text);
		if (this.text != null) {
			this.text.setText(message);
		}
	}

	public final void show(View target) {
		this.target = target;
		this.view.setVisibility(View.VISIBLE);
		this.view.bringToFront();
		if (this.target != null)
			this.target.setVisibility(View.GONE);
	}

	public final void hide() {
		if (this.target != null)
			this.target.setVisibility(View.VISIBLE);
		this.view.setVisibility(View.GONE);
	}
}
