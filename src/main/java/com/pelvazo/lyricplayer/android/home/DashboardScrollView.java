/*
 * Lets a vertical scroll view share gestures with the lists and grids nested inside it, so a drag
 * scrolls the outer view until it reaches its bottom and then scrolls the inner list. On touch
 * down, nested list and grid subclasses call isParentAtEnd to decide whether to take the gesture.
 * When they hit their own top, they use findParentScrollView to scroll or fling the outer view
 * back up. Once at its end, the outer view stops intercepting touches over the last child of a
 * SplitLayout, and it resets nested list selections when it leaves the end. The scroll position is
 * saved as a range and offset pair and reapplied on the next layout.
 */
package com.pelvazo.lyricplayer.android.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.pelvazo.common.AndroidUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.os.Parcel;
import android.util.DisplayMetrics;

/**
 * Scroll view that hosts the dashboard. Nested DashboardScrollView.ListViewExt and
 * StaggeredGridViewExt views use isParentAtEnd and findParentScrollView to decide when to take
 * touches and when to scroll this view back up.
 */
public class DashboardScrollView extends ScrollView {

	// false only if the nearest parent dashboard scroll view is not scrolled to its end
	static boolean isParentAtEnd(View view) {
		// Walks up the parent chain and checks only the first DashboardScrollView it meets. A view
		// with no such ancestor, or whose chain ends in a non-View parent, counts as at end, so
		// nested lists act normally outside a dashboard.
		while(view != null) {
			ViewParent parent = view.getParent();
			if(parent instanceof DashboardScrollView) {
				final DashboardScrollView dashParent = (DashboardScrollView) parent;
				if(!dashParent.isScrolledToEnd()) return false;
				// found parent dashboard scroll view -- break loop
				break;
			} else if (parent instanceof View) {
				view = (View) parent;
				continue;
			} else {
				// parent type unknown
				break;
			}
		}
		return true;
	}

	// process superclass constructors

	public DashboardScrollView(Context context) {
		super(context);
		initFlingVelocity(context);
	}
	public DashboardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlingVelocity(context);
	}
	public DashboardScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlingVelocity(context);
	}

	@TargetApi(9)
	private void initFlingVelocity(Context context) {
		// The scaled minimum fling velocity is in pixels per second for this display; overScrollBy
		// compares the measured scroll speed with it.
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

		// disable overscroll on API 9 and higher
		if(Build.VERSION.SDK_INT >= 9) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	// size changes are not passed to the superclass

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The superclass layout must run first so the child has its new height, which
		// getMaxScrollY below reads.
		super.onLayout(changed, l, t, r, b);

		// restore scroll state

		if(savedScrollRange > 0) {
			// save the range
			final int range = savedScrollRange;
			final int scrollY = savedScrollY;

			// Cleared before use so the saved position is applied only on the first layout after a
			// save or restore.
			savedScrollRange = 0;

			final int currRange = getMaxScrollY();
			// If the content now fits without scrolling, nothing is restored and the saved values
			// are simply dropped.
			if(currRange > 0) {
				// scrolled to the saved end: stay at the current end
				int nextScroll = scrollY > 0 ? currRange : 0;
				// Example with a saved range of 800: a saved scrollY of 300 goes back to 300 if
				// the current range is also 800, but to 0 if it is now 600. A saved scrollY of 800
				// or more goes to the current end whatever its size, and a saved 0 stays at the
				// top.
				if(scrollY > 0 && scrollY < range) {
					// need to scroll
					if(range == currRange) {
						// range same, will scroll to scrollY
						nextScroll = scrollY;
					} else {
						// range different, will not restore anything
						nextScroll = 0; // prefer to scroll to top
					}
				}

				// Only scrolls when the target differs from the current position.
				if(nextScroll != getScrollY()) {
					scrollTo(0, nextScroll);
				}
			}
		}
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// The width spec is rebuilt from padding and the child's width, but the height spec is
		// passed through as given. The child is therefore measured under the same height
		// constraint this view received.
		final ViewGroup.LayoutParams lp = child.getLayoutParams();

		final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
				getPaddingLeft() + getPaddingRight(), lp.width);

		child.measure(childWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
			int heightUsed) {
		// Assumes the child's layout params are MarginLayoutParams. Margins and widthUsed reduce
		// only the width, and heightUsed is not applied to the height spec.
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
				getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);

		child.measure(childWidthMeasureSpec, parentHeightMeasureSpec);
	}

	// do not intercept touches over the last split child when scrolled to the end

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// process event on gesture down
		boolean shouldIntercept = true;

		// Only a gesture that starts while scrolled to the end is examined. Masking with 0xff
		// drops the pointer index so the action compares directly with ACTION_DOWN.
		if((ev.getAction() & 0xff) == MotionEvent.ACTION_DOWN && isScrolledToEnd()) {
			final float x = ev.getX();
			final float y = ev.getY();

			if(getChildCount() > 0) {
				View firstChild = getChildAt(0);
				if(firstChild instanceof DashboardScrollView.SplitLayout) {
					DashboardScrollView.SplitLayout splitLayout = (DashboardScrollView.SplitLayout) firstChild;

					// Adding the scroll offset turns view-space touch coordinates into content
					// coordinates, which are then compared directly with the last child's bounds
					// inside the SplitLayout.
					final float sx = x + getScrollX();
					final float sy = y + getScrollY();

					// if true, we're over the last child
					boolean isOverLastChild = false;

					final int childCount = splitLayout.getChildCount();
					if(childCount > 0) {
						View lastChild = splitLayout.getChildAt(childCount-1);
						if(sx >= lastChild.getLeft() && sx < lastChild.getRight()
								&& sy >= lastChild.getTop() && sy < lastChild.getBottom()) {
							// yes, we're over the last child
							isOverLastChild = true;
						}
					}

					// Returning false lets the down event, and so the whole gesture, reach the
					// view under the finger in the last child.
					if(isOverLastChild) {
						shouldIntercept = false;
					}
				}
			}
		}

		if(shouldIntercept) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	// return the max scrollY and 0 if item is shorter than the container
	final int getMaxScrollY() {
		if(getChildCount() > 0) {
			// Example: a 2400 px child in a 1000 px view with 40 px top and bottom padding gives
			// 2400 - 920 = 1480; a 700 px child gives 0.
			final int childHeight = getChildAt(0).getHeight();
			final int availHeight = getHeight() - getPaddingBottom() - getPaddingTop();
			return Math.max(0, childHeight - availHeight);
		}

		return 0;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// do not scroll to follow child focus
	}

	// track end of scroll view
	final boolean isScrolledToEnd() {
		return isAtEnd(getScrollY());
	}

	// return true if scrolled to or past the max scroll Y, false otherwise
	private boolean isAtEnd(int scrollY) {
		// Uses >= so a position past the range, such as after the content shrank, still counts as
		// at end. With a range of 0, every position is at end.
		return scrollY >= getMaxScrollY();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// After the superclass handles the change, nested lists are reset only on the move from
		// the end to above it, e.g. oldt 1480 to t 1470 with a range of 1480. Scrolls that stay
		// above the end do nothing.
		super.onScrollChanged(l, t, oldl, oldt);

		// reset selection in nested lists when leaving end of scroll view
		if(!isAtEnd(t) && isAtEnd(oldt)) {
			new StringBuilder("DashboardScrollView::onScrollChanged: will disable scroll: t=").append(t)
					.append(" oldt=").append(oldt);

			// reset the nested lists to the top
			resetNestedListSelection(this);
		}
	}

	// reset all list selections to top in all nested lists / grids
	private void resetNestedListSelection(ViewGroup group) {
		// Depth-first walk of the view tree. ListViewExt and StaggeredGridViewExt children are
		// reset to the top, other AbsListView subclasses are skipped without searching inside
		// them, and any other group is searched recursively.
		final int childCount = group.getChildCount();
		for(int i=0; i<childCount; i++) {
			View child = group.getChildAt(i);
			if(child instanceof DashboardScrollView.ListViewExt) {
				((DashboardScrollView.ListViewExt) child).setSelection(0);
			} else if(child instanceof DashboardScrollView.StaggeredGridViewExt) {
				((DashboardScrollView.StaggeredGridViewExt) child).setSelectionToTop();
			} else if(child instanceof AbsListView) {
				// do not support other absolute lists
				continue;
			} else if(child instanceof ViewGroup) {
				// recurse through until list is found
				resetNestedListSelection((ViewGroup) child);
			}
		}
	}

	// find parent scroll view for a given view, null if not found
	public static DashboardScrollView findParentScrollView(View view) {
		// Unlike isParentAtEnd, this returns the ancestor itself and gives null when the chain
		// ends without one, so callers must check for null.
		while(view != null) {
			final ViewParent parent = view.getParent();
			if(parent != null) {
				if(parent instanceof DashboardScrollView) {
					// found parent dashboard scroll view -- break loop
					return (DashboardScrollView) parent;
				} else if(parent instanceof View) {
					view = (View) parent;
					continue;
				}
			}
			break;
		}
		return null;
	}

	@Override
	@TargetApi(9)
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

		// The superclass result is true when the scroll was clamped at a boundary; here only a
		// downward delta at a positive scrollY, meaning a pull past the bottom, is considered.
		if(result && deltaY > 0 && scrollY > 0) {
			// bottom overscroll event
			int velocity = Math.abs(Math.round(getScrollVelocity(isTouchEvent)));

			// The velocity is a rounded absolute value in pixels per second, in the same units as
			// minFlingVelocity.
			if(velocity > minFlingVelocity) {
				if(listener != null) {
					// the listener is not notified here
					final DashboardListener currentListener = listener;
				}
			}
		}

		return result;
	}

	// dashboard events

	public void setListener(DashboardListener listener) {
		// Replaces any earlier listener; null is allowed because overScrollBy checks for it.
		this.listener = listener;
	}

	private DashboardListener listener;

	// state saving

	@Override
	protected Parcelable onSaveInstanceState() {
		// The range is saved with the offset so that onLayout can tell whether the content height
		// changed before reapplying the offset.
		final DashboardScrollView.SavedState ss = new DashboardScrollView.SavedState(super.onSaveInstanceState());
		ss.scrollRange = getMaxScrollY();
		ss.scrollY = getScrollY();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast is unchecked, so the state must come from this class's onSaveInstanceState.
		DashboardScrollView.SavedState ss = (DashboardScrollView.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		savedScrollRange = ss.scrollRange;
		savedScrollY = ss.scrollY;
		// The saved values are applied in onLayout, once the child has its new size, so a layout
		// is requested here.
		requestLayout();
	}

	// save the scroll state to be restored later
	public final void saveScrollState() {
		// Fills the same fields as a restore, so the next layout returns the view to this offset
		// or to the top or end, as onLayout decides. A range of 0 makes that layout skip
		// restoring.
		savedScrollRange = getMaxScrollY();
		savedScrollY = getScrollY();
	}

	private int savedScrollRange;
	private int savedScrollY;

	// fling velocity detection

	private int minFlingVelocity;

	// get current scrolling velocity (if supported, 0 otherwise)
	@TargetApi(14)
	private float getScrollVelocity(boolean fromTouch) {
		// Stays 0 if a field lookup, cast or reflective call throws, since every exception is
		// caught below.
		float velocity = 0;
		try {
			if(fromTouch) {
				// During a drag, ScrollView's private velocity tracker is read by reflection.
				// computeCurrentVelocity(1000) gives pixels per second, matching the units of the
				// minimum fling velocity.
				final Field mVelocityTracker = ScrollView.class.getDeclaredField("mVelocityTracker");
				mVelocityTracker.setAccessible(true);

				Object velocityTracker = mVelocityTracker.get(this);
				if(velocityTracker instanceof VelocityTracker) {
					VelocityTracker vTracker = (VelocityTracker) velocityTracker;

					vTracker.computeCurrentVelocity(1000);
					velocity = vTracker.getYVelocity();
				} else {
					new StringBuilder("DashboardScrollView::getScrollVelocity: [touch] unsupported velocity tracker: cls=")
							.append((velocityTracker != null) ? velocityTracker.getClass().getCanonicalName() : "null");
				}
			} else {
				// During a fling, the speed comes from the private scroller. OverScroller exposes
				// getCurrVelocity directly, while for a plain Scroller the method is looked up by
				// name.
				final Field mScroller = ScrollView.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);

				Object scroller = mScroller.get(this);
				if(Build.VERSION.SDK_INT >= 9 && scroller instanceof OverScroller) {
					velocity = ((OverScroller) scroller).getCurrVelocity();
				} else if(scroller instanceof Scroller) {
					final Method method = AndroidUtils.findMethodByName(scroller.getClass(), "getCurrVelocity");
					if(method != null) {
						method.setAccessible(true);
						return (Float) method.invoke(scroller);
					}
				} else {
					new StringBuilder("DashboardScrollView::getScrollVelocity: [fling] unsupported scroller: cls=")
							.append((scroller != null) ? scroller.getClass().getCanonicalName() : "null");
				}
			}
		}
		catch (Exception e) {
			// handle unexpected failure to get velocity
		}
		return velocity;
	}

// list view that does not intercept touches while the parent dashboard scroll view is not scrolled to its end
public static class ListViewExt extends com.pelvazo.common.view.ListViewExt {
	public ListViewExt(Context context) {
		super(context);
		initFlingVelocity(context);
	}

	public ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlingVelocity(context);
	}

	public ListViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFlingVelocity(context);
	}

	private void initFlingVelocity(Context context) {
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/**
	 * On touch down while the dashboard is not at its end, the list refuses the gesture so the
	 * outer scroll view keeps scrolling. All other events go to the superclass.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// process event on gesture down
		final boolean shouldIntercept = !((ev.getAction() & 0xff) == MotionEvent.ACTION_DOWN && !DashboardScrollView.isParentAtEnd(this));

		if(shouldIntercept) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	private int minFlingVelocity;

	@Override
	@TargetApi(9)
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

		// A negative deltaY with scrollY at or below 0 means a drag or fling past the list's top.
		if(result && deltaY < 0 && scrollY <= 0) {
			// pass overscroll events
			final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
			// The upward motion is handed to the dashboard only when the dashboard sits at its
			// end.
			if(parent != null && parent.isScrolledToEnd()) {
				final float scrollVel = getScrollVelocity(isTouchEvent);
				final int velocity = Math.abs(Math.round(scrollVel));
				// Slow motion scrolls the dashboard up by half its range, e.g. 740 px for a 1480
				// px range. Faster motion flings it with a negative, upward velocity.
				if(velocity <= minFlingVelocity) {
					// simulate a scroll to top
					parent.smoothScrollBy(0, -parent.getMaxScrollY() / 2);
				} else {
					// power fling upwards
					parent.fling(-velocity);
				}
			}
		}

		return result;
	}

	@Override
	protected final void onScrollPositionChanged(int position, int top) {
		super.onScrollPositionChanged(position, top);

		// work-around to intercept stretch on downwards drag (before API 9)
		try {
			// Below API 9 there is no overScrollBy. Instead, a touch scroll with the first item
			// visible reads AbsListView's private motion correction, and a positive value is
			// treated as a pull at the top.
			if(Build.VERSION.SDK_INT < 9 && position != top && position == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && getFirstVisiblePosition() <= 0) {
				final Field mMotionCorrection = AbsListView.class.getDeclaredField("mMotionCorrection");
				mMotionCorrection.setAccessible(true);
				final int motionCorrection = (Integer) mMotionCorrection.get(this);
				if(motionCorrection > 0) {
					// if scroll is at end, forward scroll event
					final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
					if(parent != null && parent.isScrolledToEnd()) {
						final int velocity = Math.abs(Math.round(getScrollVelocity(true)));
						// Same hand-off as in overScrollBy, except that a slow pull scrolls the
						// dashboard all the way to the top.
						if(velocity <= minFlingVelocity) {
							// simulate a scroll to top
							parent.smoothScrollTo(0, 0);
						} else {
							// power fling upwards
							parent.fling(-velocity);
						}
					}
				}
			}
		} catch(Exception e) {
			// eat all exceptions
		}
	}
}

static class SavedState extends View.BaseSavedState {
	public int scrollY;
	public int scrollRange;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The parcel order is scrollY then scrollRange, and the Parcel constructor reads them back
		// in that same order.
		dest.writeInt(scrollY);
		dest.writeInt(scrollRange);
	}

	// used by the creator
	SavedState(Parcel in, byte marker) {
		// Gives package code such as the creator a way in while the Parcel constructor stays
		// private.
		this(in);
	}

	private SavedState(Parcel in) {
		super(in);
		scrollY = in.readInt();
		scrollRange = in.readInt();
	}

	/**
	 * Used when saving; scrollY and scrollRange stay 0 until the caller sets them.
	 */
	SavedState(Parcelable superState) {
		super(superState);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<DashboardScrollView.SavedState> CREATOR = new DashboardScrollViewSavedStateCreator();
}

/**
 * Stacks its children vertically at full width. The last child gets an exact height equal to the
 * available height minus the visible children placed after the first SplitView, so the span from
 * that marker to the end fills the available height.
 */
public static class SplitLayout extends ViewGroup {
        public SplitLayout(Context context) {
                super(context);
        }
        public SplitLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        public SplitLayout(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // fall back to the display size when the measure spec is unspecified
                final DisplayMetrics metrics = getResources().getDisplayMetrics();

                // When a spec is unspecified, the display width or height in pixels is used
                // instead.
                int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.getSize(widthMeasureSpec) : metrics.widthPixels;

                int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.getSize(heightMeasureSpec) : metrics.heightPixels;

                final int count = getChildCount();

                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);

                int totalChildHeight = 0;
                boolean splitReached = false;
                // Every child but the last is measured at exact width and at most the available
                // height. Gone children are still measured but add no height.
                for(int i=0; i<count-1; i++) {
                        final View child = getChildAt(i);

                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                        final int h = child.getMeasuredHeight();

                        if(child.getVisibility() != GONE) {
                                totalChildHeight += h;
                                // Visible children after the split marker take their height from
                                // what is left for the last child. Example: available 1000 with
                                // children 300, SplitView 0, 200, last gives the last child 800
                                // and a total of 1300.
                                if(splitReached) {
                                        measuredHeight -= h;
                                }
                        }

                        if(!splitReached && child instanceof DashboardScrollView.SplitView) {
                                splitReached = true;
                        }
                }

                if(count > 0) {
                        final View lastChild = getChildAt(count-1);

                        // The last child is measured at exactly the remaining height, even when it
                        // is gone.
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

                        lastChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                        totalChildHeight += lastChild.getMeasuredHeight();
                }

                // set measured dimension
                setMeasuredDimension(measuredWidth, totalChildHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
                int childLeft;
                int childTop;
                int childRight;
                int childBottom;
                int childMeasuredHeight;

                // Each child is laid out from x 0 at the full width, stacked by measured height. A
                // gone child is still placed at the current top but moves the top down only if it
                // is last.
                int childWidth = r - l;

                childTop = 0;

                final int count = getChildCount();
                for(int i=0; i<count; i++) {
                        final View child = getChildAt(i);

                        childMeasuredHeight = child.getMeasuredHeight();

                        childLeft = 0;
                        childRight = childLeft + childWidth;
                        childBottom = childTop + childMeasuredHeight;

                        child.layout(childLeft, childTop, childRight, childBottom);

                        if(child.getVisibility() != GONE || i >= count-1) {
                                // child not gone or is last, add to top
                                childTop += childMeasuredHeight;
                        }
                }
        }
}

public static class SplitView extends View {
        public SplitView(Context context) {
                super(context);
        }
        public SplitView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        public SplitView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Zero height: it acts only as a marker whose position sets where SplitLayout
                // starts counting heights against its last child.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
}

public static class StaggeredGridViewExt extends com.pelvazo.common.view.StaggeredGridViewExt {
        private int minFlingVelocity;

        // process superclass constructors

        public StaggeredGridViewExt(Context context) {
                super(context);
                initFlingVelocity(context);
        }
        public StaggeredGridViewExt(Context context, AttributeSet attrs) {
                super(context, attrs);
                initFlingVelocity(context);
        }
        public StaggeredGridViewExt(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                initFlingVelocity(context);
        }

        private void initFlingVelocity(Context context) {
                minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        }

        @Override
        protected final boolean isParentAtEnd() {
                return DashboardScrollView.isParentAtEnd(this);
        }

        @Override
        protected final boolean onFlingStart(int velocity) {
                boolean consumed = false;

                // Only a positive velocity is handled here, and it is then reported as consumed
                // even with no dashboard parent or one not at its end. Other values go to the
                // superclass.
                if(velocity > 0) {
                        consumed = true;
                        final DashboardScrollView parent = DashboardScrollView.findParentScrollView(this);
                        if(parent != null && parent.isScrolledToEnd()) {
                                // The argument is replaced by the grid's current scroll speed
                                // before the same slow-scroll or fling hand-off that the list
                                // uses.
                                velocity = Math.abs(Math.round(getScrollVelocity()));
                                if(velocity <= minFlingVelocity) {
                                        // simulate a scroll to top
                                        parent.smoothScrollBy(0, -parent.getMaxScrollY() / 2);
                                } else {
                                        // power fling upwards
                                        parent.fling(-velocity);
                                }
                        }
                }

                return consumed ? consumed : super.onFlingStart(velocity);
        }
}

public static class ViewPager extends com.pelvazo.lyricplayer.android.viewpager.ViewPager {
        public ViewPager(Context context) {
                super(context);
                initPageListener();
        }
        public ViewPager(Context context, AttributeSet attributes) {
                super(context, attributes);
                initPageListener();
        }

        public ViewPager(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs);
                initPageListener();
        }

        /**
         * Installs the internal page change listener.
         */
        private void initPageListener() {
                // The internal listener goes to the superclass directly, because the overriding
                // setter below only stores the caller's listener.
                super.setOnPageChangeListener(new DashboardPageChangeListener(this, (byte) 0));
        }

        //
        // onPageChangeListener (overridden)
        //

        @Override
        public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
                // internal listener already set, cache listener for later use
                pageChangeListener = listener;
        }

        // listener set by callers
        android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener;
}
}
