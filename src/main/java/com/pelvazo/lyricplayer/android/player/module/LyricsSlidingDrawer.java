package com.pelvazo.lyricplayer.android.player.module;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Drawer over the album art that holds the lyrics: a handle (first child) above the content
 * (second child). It rests at one of three positions: 1 partly open (content takes half the
 * drawer), 2 open and 3 closed (content hidden). A click on the handle opens a closed drawer and
 * closes an open one unless the drawer is locked. The listeners hear where it came to rest.
 */
public class LyricsSlidingDrawer extends LinearLayout {

	private static final int POSITION_PARTIAL = 1;
	private static final int POSITION_OPEN = 2;
	private static final int POSITION_CLOSED = 3;

	boolean locked;
	boolean expanded;
	private int position = POSITION_CLOSED;
	private int targetPosition = POSITION_CLOSED;
	private ActionListener closeListener;
	private CompletionListener openListener;
	private ProgressListener partialOpenListener;
	private final Handler handler = new DrawerHandler(this);
	private View content;

	public LyricsSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(new DrawerClickListener(this));
		}
		content = getChildCount() > 1 ? getChildAt(1) : null;
		applyPosition();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (position == POSITION_PARTIAL) {
			post(new Runnable() {
				@Override
				public void run() {
					applyPosition();
				}
			});
		}
	}

	public final void setOnDrawerCloseListener(ActionListener listener) {
		closeListener = listener;
	}

	public final void setOnDrawerOpenListener(CompletionListener listener) {
		openListener = listener;
	}

	public final void setOnDrawerPartialOpenListener(ProgressListener listener) {
		partialOpenListener = listener;
	}

	/** Puts the drawer at a position at once, without telling the listeners. */
	public final void setDrawerPosition(int drawerPosition) {
		handler.removeMessages(1000);
		position = targetPosition = drawerPosition;
		applyPosition();
	}

	/** The position of a drawer with no saved one. */
	public final void setDefaultPosition(int drawerPosition) {
		setDrawerPosition(drawerPosition);
	}

	public final void open() {
		moveTo(POSITION_OPEN);
	}

	public final void close() {
		moveTo(POSITION_CLOSED);
	}

	private void moveTo(int drawerPosition) {
		targetPosition = drawerPosition;
		handler.removeMessages(1000);
		handler.sendEmptyMessage(1000);
	}

	/** Brings the drawer to its target position and tells the listener of that position. */
	static void stepAnimation(LyricsSlidingDrawer drawer) {
		if (drawer.position == drawer.targetPosition) {
			return;
		}
		drawer.position = drawer.targetPosition;
		drawer.applyPosition();
		switch (drawer.position) {
		case POSITION_CLOSED:
			if (drawer.closeListener != null) drawer.closeListener.onAction();
			break;
		case POSITION_OPEN:
			if (drawer.openListener != null) drawer.openListener.onComplete();
			break;
		default:
			if (drawer.partialOpenListener != null) drawer.partialOpenListener.onProgress(drawer.position);
		}
	}

	private void applyPosition() {
		expanded = position != POSITION_CLOSED;
		if (content == null) {
			return;
		}
		content.setVisibility(expanded ? View.VISIBLE : View.GONE);
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		if (lp != null) {
			int height = position == POSITION_PARTIAL && getHeight() > 0 ? getHeight() / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
			if (lp.height != height) {
				lp.height = height;
				content.setLayoutParams(lp);
			}
		}
	}
}
