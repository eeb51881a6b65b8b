/*
 * TextView that displays a list of items as one text built by LyricTextLayout, and scrolls so a
 * chosen item's line sits at the vertical centre. Public scrollTo calls are ignored. The view
 * moves only through scrollToLine, scrollToRaw or setItems, which call the base scrollTo directly.
 * Each layout pass rebuilds the text for the current width and applies the top item again without
 * animation. Animated moves are handed to ScrollAnimationHandler as a ScrollTarget message.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;

import java.util.List;

public class TextListScroller extends TextView {

	/**
	 * Extra upward shift in pixels, converted from dp by setTopOffset.
	 */
	private int topOffset = 0;
	/**
	 * Item to keep centred. It is -1 after setItems until a top item is chosen.
	 */
	private int topIndex = -1;
	private Handler handler = new ScrollAnimationHandler(this);
	private LyricTextLayout lineLayout;
	/**
	 * Time in ms when the current animation should end, set by scrollToLine.
	 */
	long animEndTime;

	public TextListScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lineLayout = new LyricTextLayout(getPaint());
	}

	public TextListScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextListScroller(Context context) {
		this(context, null);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		relayout();
	}

	public void setTopOffset(int offset) {
		topOffset = AndroidUtils.dpToPx(getContext(), offset);
	}

	public void setAssumeBold(boolean enabled) {
		lineLayout.setBold(enabled);
	}

	public void setAssumeTextSize(float size) {
		lineLayout.setTextSize(size);
	}

	public void setItems(List<? extends Object> items) {
		lineLayout.setLines(items);
		topIndex = -1;
		// Uses super.scrollTo because this class's own scrollTo does nothing.
		super.scrollTo(getScrollX(), 0);
		relayout();
	}

	private void relayout() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();

		lineLayout.setWidth(width);
		// Push the rebuilt text into the TextView
		setText(lineLayout.getText());

		setTopItem(topIndex, false);
	}

	protected final LyricTextLayout getLineLayout() {
		return lineLayout;
	}

	public void setTopItem(int top) {
		setTopItem(top, true);
	}

	public final void scrollToRaw(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * Left empty, so scrolls asked for by the TextView itself or by callers don't move the text.
	 * scrollToRaw reaches the base method instead.
	 */
	@Override
	public void scrollTo(int x, int y) {
	}

	public void setTopItem(int top, boolean animate) {
		// A fixed value passed on as sqSpeed, which puts the animation end 50 ms ahead.
		int sq2 = 50;
		scrollToLine(top, animate, sq2);
	}

	protected void scrollToLine(int line, boolean animate, int sqSpeed) {
		// Stored before the lookup, so an item that has no line yet is tried again on the next
		// relayout.
		this.topIndex = line;
		int lineIndex = lineLayout.getLineIndex(topIndex);
		if (lineIndex == -1)
			return;
		// center the target line vertically
		int centerOffset = ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2)
				- (getLineHeight() / 2);
		int actualOffset = Math.max(0, Math.round(lineIndex * getLineHeight()))
				- centerOffset - topOffset;
		if (actualOffset == getScrollY())
			return;
		if (animate) {
			// Drops any pending step so only the newest target animates.
			handler.removeMessages(0);
			long now = System.currentTimeMillis();
			// The remaining distance divided by 300: moving from 0 to 120 gives 0.4.
			float velocity = (actualOffset - getScrollY()) / (300.0f);
			ScrollTarget st = new ScrollTarget(actualOffset, velocity);
			animEndTime = now + sqSpeed;
			Message msg = Message.obtain(handler, 0, st);
			msg.sendToTarget();
		} else {
			super.scrollTo(getScrollX(), actualOffset);
		}
	}

	public void setTopLines(String lines) {
		lineLayout.setHeader(lines);
	}
}
