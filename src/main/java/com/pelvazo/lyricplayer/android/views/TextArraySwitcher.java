/*
 * TextSwitcher that shows the strings of an array one after another, moving on after each delay in
 * milliseconds. run() shows the next string and posts itself again, so a single callback chain
 * drives the cycle. setText restarts the cycle from the first string, and window focus stops and
 * resumes it.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class TextArraySwitcher extends TextSwitcher implements
		ViewSwitcher.ViewFactory, Runnable {
	private String[] texts;
	/**
	 * Milliseconds between strings. A new value applies from the next scheduled step.
	 */
	private long delay = 4500;
	private int textSize = 16;
	private Context context;
	private int index;

	public TextArraySwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// context is set before setFactory, which calls makeView to build the switcher's views.
		setFactory(this);
	}

	public void setText(String[] texts) {
		stopCycling();
		this.texts = texts;
		index = 0;
		startCycling();
	}

	public void setAnimations(int in, int out) {
		setInAnimation(AnimationUtils.loadAnimation(context, in));
		setOutAnimation(AnimationUtils.loadAnimation(context, out));
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	private synchronized void stopCycling() {
		removeCallbacks(this);
	}

	private synchronized void startCycling() {
		// Removing first keeps only one callback pending, so repeated starts don't speed up the
		// cycle.
		removeCallbacks(this);
		post(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus)
			startCycling();
		else
			stopCycling();
	}

	@Override
	public void run() {
		// A null or empty array ends the cycle without posting again.
		if (texts == null || texts.length <= 0)
			return;
		// Wraps round: with three strings the order is 0, 1, 2, 0, and so on.
		if (index > texts.length - 1)
			index = 0;
		super.setText(texts[index++]);
		postDelayed(this, delay);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(context);
		// 16 in TextView's default unit, scaled pixels.
		t.setTextSize(textSize);
		t.setTextColor(Color.WHITE);
		return t;
	}
}
