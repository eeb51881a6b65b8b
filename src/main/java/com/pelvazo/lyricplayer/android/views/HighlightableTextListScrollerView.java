/*
 * Text list scroller that marks the current line: each scrollToLine restyles the layout's text so
 * only that line carries the highlight span, then passes the text and the scroll to the base
 * class.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.pelvazo.common.AndroidUtils;

public class HighlightableTextListScrollerView extends TextListScroller {

	private final int highlightStyle;
	
	public HighlightableTextListScrollerView(Context context,
			AttributeSet attrs, int highlightStyle) {
		super(context, attrs);
		this.highlightStyle = highlightStyle;
	}

	private TextAppearanceSpan highlightSpan;
	
	@Override
	protected final void scrollToLine(int cur, boolean userInitiated,
			int textOffset) {
		// Happens once, on the first scroll, together with the bold and 14 dp size hints.
		if (highlightSpan == null) {
			highlightSpan = new TextAppearanceSpan(getContext(), highlightStyle);
			setAssumeBold(true);
			setAssumeTextSize(AndroidUtils.dpToPx(getContext(), 14));
		}
		
		LyricTextLayout layout = getLineLayout();
		SpannableStringBuilder spannable = layout.getText();
		// Removes the previous line's highlight. Start 10 and end 25 style characters 10 to 24,
		// and a -1 or empty range leaves the text plain.
		spannable.clearSpans();
		int charStart = layout.getCharStart(cur);
		int charEnd = layout.getCharEnd(cur);
		if (charStart != -1 && charEnd != -1 && charEnd > charStart) {
			spannable.setSpan(highlightSpan, charStart, charEnd,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannable);
		super.scrollToLine(cur, userInitiated, textOffset);
	}
}
