package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * The platform sliding drawer, with one listener for every drawer action (opened, closed, dragged)
 * that is told once the drawer has settled, a lock state its handle click respects, and a limit
 * on the fling acceleration.
 */
@SuppressWarnings("deprecation")
public class ExtendedSlidingDrawer extends SlidingDrawer {

	boolean locked;
	boolean animateOnClick = true;
	private boolean prepared;
	private int maximumAcceleration;
	private DrawerActionListener drawerListener;
	private final Handler handler = new DrawerHandler(this);

	public ExtendedSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				postAction();
			}
		});
		setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				postAction();
			}
		});
		setOnDrawerScrollListener(new OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
			}

			@Override
			public void onScrollEnded() {
				postAction();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getHandle().setOnClickListener(new DrawerClickListener(this));
	}

	/**
	 * A drawer offered at most some height (laid out at wrap_content, like the player's controls
	 * below the screen) is as tall as its handle and content; the platform drawer would take all
	 * the height it is offered.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			int available = MeasureSpec.getSize(heightMeasureSpec);
			View handle = getHandle();
			View content = getContent();
			measureChild(handle, widthMeasureSpec, heightMeasureSpec);
			int handleHeight = handle.getMeasuredHeight();
			content.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, available - handleHeight), MeasureSpec.AT_MOST));
			int height = Math.min(available, handleHeight + content.getMeasuredHeight());
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void lock() {
		locked = true;
		super.lock();
	}

	@Override
	public void unlock() {
		locked = false;
		super.unlock();
	}

	public final void setOnDrawerListener(DrawerActionListener listener) {
		drawerListener = listener;
	}

	public final void setMaximumAcceleration(int acceleration) {
		maximumAcceleration = acceleration;
	}

	public final boolean isPrepared() {
		return prepared;
	}

	/** Lays the drawer out for its first move. */
	public final void prepare() {
		prepared = true;
		requestLayout();
	}

	private void postAction() {
		handler.removeMessages(1000);
		handler.sendEmptyMessage(1000);
	}

	/** The drawer has settled after an action. */
	final void onTimeout() {
		if (drawerListener != null) {
			drawerListener.onAction();
		}
	}
}
