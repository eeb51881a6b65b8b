/*
 * Draws an optional icon and four vertical bars whose heights follow levels from a LevelSource.
 * Every lifecycle callback (attach, detach, temporary detach, visibility, focus) funnels into
 * refreshState. That method subscribes the view to its provider only while it is really on screen
 * and unsubscribes it otherwise. Pushed levels go through setLevels, which checks them and
 * invalidates, and onDraw turns each level into a bar height.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.pelvazo.lyricplayer.resources.Colors;
import com.pelvazo.lyricplayer.resources.Styleables;

public class PlayingIndicatorView extends View implements LevelListener {

	private Paint paint;
	
	/**
	 * Last accepted levels; its length of four is both the exact size setLevels accepts and the
	 * number of bars drawn.
	 */
	private float levels[] = new float[4];
	
	private LevelSource provider;
	
	private Handler handler = new IndicatorHandler(this);
	
	/**
	 * Field initializers such as handler run only after the View super constructor returns, so
	 * refreshState stays a no-op until construction sets this flag.
	 */
	private boolean ready;
	private boolean attachedToWindow;
	private boolean temporarilyDetached;
	
	private int playingColor = getResources().getColor(Colors.bg_playing_indic);
	
	private Drawable icon;
	private int iconX;
	private int iconY;
	private int barWidth;
	private int barSpacing;
	private int paddingY;
	private int paddingX;
	
	private int measuredWidth;
	private int measuredHeight;
	
	public PlayingIndicatorView(Context context) {
		this(context, null, 0);
	}
	
	public PlayingIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// Attributes are read by index, so 0 to 8 must match the order of
			// Styleables.PlayingIndicatorView; without attrs every size stays 0.
			TypedArray styled = context.obtainStyledAttributes(attrs, Styleables.PlayingIndicatorView);
			try {
				icon = styled.getDrawable(0);
				if (icon != null) {
					icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				}
				iconX = styled.getDimensionPixelOffset(1, 0);
				iconY = styled.getDimensionPixelOffset(2, 0);
				barWidth = styled.getDimensionPixelSize(3, 1);
				barSpacing = styled.getDimensionPixelSize(4, 1);
				paddingY = styled.getDimensionPixelOffset(6, 0);
				paddingX = styled.getDimensionPixelOffset(5, 0);
				measuredWidth = styled.getDimensionPixelSize(7, 1);
				measuredHeight = styled.getDimensionPixelSize(8, 1);
			} finally {
				styled.recycle();
			}
		}
		ready = true;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		refreshState();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		refreshState();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
		refreshState();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Flags are cleared before refreshState so the view leaves its provider before the base
		// class finishes detaching.
		attachedToWindow = false;
		temporarilyDetached = false;
		refreshState();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		refreshState();
	}
	
	@Override
	public void onStartTemporaryDetach() {
		// Ensures we're not leaking our LevelSource provider or wasting resources if it is detached temporarily
		super.onStartTemporaryDetach();
		temporarilyDetached = true;
		refreshState();
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		temporarilyDetached = false;
		if (ready) {
			// The refresh is posted rather than run inline, and pending copies are removed first
			// so at most one stays queued.
			handler.removeMessages(IndicatorHandler.MSG_REFRESH_STATE);
			handler.sendEmptyMessage(IndicatorHandler.MSG_REFRESH_STATE);
		}
	}
	
	public void setProvider(LevelSource provider) {
		// Setting the same provider again does nothing; null just drops the old subscription, and
		// a new provider is joined only if refreshState finds the view shown.
		if (this.provider != provider) {
			if (this.provider != null) {
				this.provider.removeListener(this);
			}
			this.provider = provider;
			refreshState();
		}
	}

	@Override
    public final void onLevelsChanged(float[] levels) {
    	setLevels(levels);
    }
	
	final void refreshState() {
		if (!ready) {
			return;
		}
		handler.removeMessages(IndicatorHandler.MSG_REFRESH_STATE);
		if (provider != null) {
			// The view listens only while attached, not temporarily detached, focused,
			// window-visible and shown; if any condition fails, it is removed from the provider.
			boolean show = attachedToWindow && !temporarilyDetached && hasWindowFocus() && getWindowVisibility() == VISIBLE && isShown();
			if (!show) {
				provider.removeListener(this);
			} else {
				provider.addListener(this);
				setLevels(provider.getLevels());
			}
		}
	}
	
	public void setLevels(float[] newLevels) {
		int numLevels = levels.length;
		// Values are copied, so a source may keep reusing its array; for example, 1.3 is stored as
		// 0.5 while 0.25 is kept.
		if (newLevels.length != numLevels) {
			throw new IllegalArgumentException("Expecting " + numLevels + " elements");
		}
		for (int i = 0; i < numLevels; i++) {
			float level = newLevels[i];
			// Out-of-range levels fall back to the midpoint
			if (level < 0 || level > 1) {
				level = 0.5f;
			}
			levels[i] = level;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon != null) {
			canvas.save();
			canvas.translate(iconX, iconY);
			icon.draw(canvas);
			canvas.restore();
		}
		if (paint == null) {
			this.paint = new Paint();
			paint.setColor(playingColor);
		}
		// Example: height 40 and paddingY 4 give barRange 32 and bottom 36, so level 0.5 fills y
		// 20 to 36, and the 0.1 floor still leaves a bar from y 32.
		float barRange = getHeight() - paddingY * 2;
		int bottom = getHeight() - paddingY;
		int left = paddingX;
		for (int i = 0; i < 4; i++) {
			float level = Math.max(levels[i], 0.1f);
			canvas.drawRect(left, (int)(bottom - barRange * level), left + barWidth, bottom, paint);
			left += barWidth + barSpacing;
		}
	}
	
}
