/*
 * One placed text element: its text, an anchor, a style copy and the StaticLayout built from them.
 * layoutText must run before position, which does nothing without a layout. isReady becomes true
 * only once a layout exists and bounds are non-empty.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;

import com.pelvazo.lyricplayer.android.lyricart.ArtDefaults;

final class TextLayoutItem {
	public Point anchor;
	public int styleIndex;
	public String text;
	public StaticLayout layout;
	public Rect bounds;
	public StylePaint style;

	public TextLayoutItem() {
		anchor = new Point(240, ArtDefaults.defaultMargins.top);
		bounds = new Rect();
		style = new StylePaint();
	}

	public final boolean isReady() {
		return !bounds.isEmpty() && (layout != null);
	}

	public final void layoutText(int maxWidth, StylePaint source) {
		style.copyFrom(source);
		if (styleIndex > 0) {
			style.setBaseSize(styleIndex);
		}
		style.applySize();
		// A first pass at maxWidth finds the widest line. If its rounded width differs, the layout
		// is rebuilt at that width so the box hugs the text; a 237.6px widest line within 400
		// gives a 238-wide layout.
		layout = new StaticLayout(text, 0, text.length(), style, maxWidth,
				Layout.Alignment.ALIGN_CENTER, 1, 0, false, null,
				maxWidth);
		int lines = layout.getLineCount();
		int w = 0;
		for (int k = 0; k < lines; k++) {
			w = Math.max(w, Math.round(layout.getLineWidth(k)));
		}
		if (w != maxWidth) {
			layout = new StaticLayout(text, 0, text.length(), style, w,
					Layout.Alignment.ALIGN_CENTER, 1, 0, false, null, w);
		}
	}

	public final void position(Rect position) {
		if (layout != null) {
			int w = layout.getWidth();
			float scale = style.getScale();
			// The scaled anchor.x marks the horizontal center and anchor.y the top: left 10,
			// anchor.x 200, scale 0.5 and width 100 give a left edge of 60.
			bounds.left = position.left + Math.round(anchor.x * scale) - w / 2;
			bounds.right = bounds.left + w;
			bounds.top = position.top + Math.round(scale * anchor.y);
			bounds.bottom = bounds.top + layout.getHeight();
		}
	}
}
