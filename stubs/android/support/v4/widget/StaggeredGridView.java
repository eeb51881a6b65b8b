/*
 * Lays out an adapter's items in columns: populate builds, measures and places items during
 * onMeasure. onLayout then shifts them up by scroll, clamped to the content height. Drags and
 * flings change scroll through trackMotionScroll, and setScroll offsets the existing children
 * rather than laying them out again. Changing the adapter, column count or margin sets
 * dataChanged, so the next measure rebuilds everything.
 */
package android.support.v4.widget;

// Stand-in for the support library's hidden StaggeredGridView (AOSP frameworks/support, as changed
// by the app; in no served jar): lays out an adapter's item views in columns, each item under the
// column that ends highest, an item whose LayoutParams.span is more than 1 across that many columns.
// It scrolls by drag and fling. The app's additions: the flag dataChanged (set, the views are read
// again from the adapter at the next layout), the hook onEdgeReached(int) told of a scroll that runs
// into the top (positive delta) or the end (negative delta), isParentAtEnd() asked before the grid
// takes a drag, onFlingStart(int) and getScrollVelocity().

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public class StaggeredGridView extends ViewGroup {

	protected boolean dataChanged;

	private ListAdapter adapter;
	private final DataSetObserver observer = new AdapterDataSetObserver();
	private int colCount = 2;
	private int itemMargin;
	private int populatedWidth = -1;
	private int colWidth;
	private int contentHeight;
	private int scroll;

	private final OverScroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float lastTouchY;
	private boolean dragging;
	private float scrollVelocity;

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		removeAllViews();
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scroll = 0;
		dataChanged = true;
		requestLayout();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setColumnCount(int colCount) {
		if (colCount < 1) {
			throw new IllegalArgumentException("Column count must be at least 1 - received " + colCount);
		}
		if (colCount != this.colCount) {
			this.colCount = colCount;
			dataChanged = true;
			requestLayout();
		}
	}

	public void setItemMargin(int marginPixels) {
		if (marginPixels != itemMargin) {
			itemMargin = marginPixels;
			dataChanged = true;
			requestLayout();
		}
	}

	// the position of the first item that shows at least in part
	public int getFirstPosition() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getBottom() > getPaddingTop()) {
				return i;
			}
		}
		return 0;
	}

	public void setSelectionToTop() {
		scroller.forceFinished(true);
		setScroll(0);
	}

	public float getScrollVelocity() {
		return scrollVelocity;
	}

	protected boolean onEdgeReached(int deltaY) {
		return false;
	}

	protected boolean isParentAtEnd() {
		return true;
	}

	protected boolean onFlingStart(int velocity) {
		scroller.fling(0, scroll, 0, -velocity, 0, 0, 0, getMaxScroll());
		postInvalidateOnAnimation();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (dataChanged || width != populatedWidth) {
			populate(width);
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			height = contentHeight;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(height, contentHeight);
			break;
		}
		setMeasuredDimension(width, height);
	}

	// Reads every item view from the adapter again, reusing the old view of a position when its
	// type is unchanged, measures it and places it under its columns.
	private void populate(int width) {
		dataChanged = false;
		populatedWidth = width;
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();

		int cols = colCount;
		colWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - itemMargin * (cols - 1)) / cols);
		int[] colBottoms = new int[cols];
		for (int c = 0; c < cols; c++) {
			colBottoms[c] = getPaddingTop();
		}
		int count = adapter != null ? adapter.getCount() : 0;
		// Unlike the support library's grid, which builds and recycles views only for the items
		// that show, this loop makes a child for every adapter position. Child index therefore
		// equals adapter position, which getFirstPosition relies on.
		for (int position = 0; position < count; position++) {
			int viewType = adapter.getItemViewType(position);
			View convertView = null;
			if (position < old.length && ((LayoutParams) old[position].getLayoutParams()).viewType == viewType) {
				convertView = old[position];
			}
			View child = adapter.getView(position, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			LayoutParams lp;
			if (params instanceof LayoutParams) {
				lp = (LayoutParams) params;
			} else {
				lp = params != null ? new LayoutParams(params) : generateDefaultLayoutParams();
			}
			lp.viewType = viewType;
			int span = Math.max(1, Math.min(lp.span, cols));
			addViewInLayout(child, -1, lp, true);
			int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(colWidth * span + itemMargin * (span - 1), MeasureSpec.EXACTLY),
					heightSpec);

			// the run of span columns whose lowest end is highest
			int top = Integer.MAX_VALUE;
			for (int c = 0; c + span <= cols; c++) {
				int runTop = colBottoms[c];
				for (int k = c + 1; k < c + span; k++) {
					runTop = Math.max(runTop, colBottoms[k]);
				}
				if (runTop < top) {
					top = runTop;
					lp.column = c;
				}
			}
			lp.top = top;
			for (int c = lp.column; c < lp.column + span; c++) {
				colBottoms[c] = top + child.getMeasuredHeight() + itemMargin;
			}
		}
		int bottom = getPaddingTop();
		for (int c = 0; c < cols; c++) {
			bottom = Math.max(bottom, count > 0 ? colBottoms[c] - itemMargin : colBottoms[c]);
		}
		contentHeight = bottom + getPaddingBottom();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scroll = Math.max(0, Math.min(scroll, Math.max(0, contentHeight - (b - t))));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.column * (colWidth + itemMargin);
			int top = lp.top - scroll;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	private int getMaxScroll() {
		return Math.max(0, contentHeight - getHeight());
	}

	private void setScroll(int newScroll) {
		int delta = newScroll - scroll;
		if (delta != 0) {
			scroll = newScroll;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetTopAndBottom(-delta);
			}
			invalidate();
		}
	}

	// Moves the content by deltaY (positive: down, towards the top). Running into the top or the
	// end asks the hook onEdgeReached(int), which may stop the scroll. True if the whole delta was
	// applied.
	private boolean trackMotionScroll(int deltaY) {
		int target = scroll - deltaY;
		int newScroll = Math.max(0, Math.min(getMaxScroll(), target));
		if (newScroll != target && onEdgeReached(deltaY)) {
			return false;
		}
		setScroll(newScroll);
		return newScroll == target;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (trackMotionScroll(scroll - scroller.getCurrY())) {
				postInvalidateOnAnimation();
			} else {
				scroller.abortAnimation();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			scroller.abortAnimation();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - lastTouchY) > touchSlop && isParentAtEnd()) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!isParentAtEnd()) {
				endDrag();
				return false;
			}
			scroller.abortAnimation();
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - lastTouchY) > touchSlop) {
				startDrag(ev);
			}
			if (dragging) {
				int deltaY = (int) (ev.getY() - lastTouchY);
				if (deltaY != 0) {
					lastTouchY += deltaY;
					trackMotionScroll(deltaY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				scrollVelocity = velocityTracker.getYVelocity();
				if (Math.abs(scrollVelocity) > minFlingVelocity) {
					onFlingStart((int) scrollVelocity);
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private void addMovement(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastTouchY = ev.getY();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		private static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_span };

		// the number of columns the item spans
		public int span = 1;

		int viewType;
		int column;
		int top;

		public LayoutParams() {
			super(MATCH_PARENT, WRAP_CONTENT);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			width = MATCH_PARENT;
			TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
			span = a.getInteger(0, 1);
			a.recycle();
		}

		public LayoutParams(ViewGroup.LayoutParams other) {
			super(other);
			width = MATCH_PARENT;
		}
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	}
}
