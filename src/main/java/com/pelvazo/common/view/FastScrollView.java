/*
 * Overlays a fast-scroll thumb and a large-letter box on a single AbsListView child. When a list
 * is added as a child, this view becomes its scroll listener and looks for a CharSource adapter,
 * unwrapping header adapters. The thumb is drawn only when that adapter is found and reports more
 * items. Each scroll moves the thumb proportionally, shows it and restarts a delayed
 * FastScrollFader, whose alpha draw() reads to squeeze the thumb toward the right edge until the
 * overlay hides at zero. A touch on the thumb starts a drag that moves the thumb, jumps the list
 * selection to the matching fraction and draws the top item's letter in a dialog frame.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.pelvazo.common.AndroidUtils;

import java.util.Locale;

/** layout showing fast-scroll widget
 * when embedded into a layout that also has an AbsListView
 * and that listview's adapter implements CharSource
 */
/*
 * This layout is very similar to a RelativeLayout that has one single
 * child view (a listview) filling the parent. We lay out a fast-scroll
 * thumb on the right and an optional overlay box in the middle displaying
 * the letter of the topmost item.
 */
public abstract class FastScrollView extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, com.markupartist.android.widget.OnEdgeReachedListener {

	/** to get typed listener events */
	private StartStopListener dragListener;

	/** posts the delayed thumb fade */
    private Handler h;

    // set once we make it onto the screen
    private boolean attached = false;

    // intrinsic width of the thumb
    private int thumbWidth;

    // intrinsic height of the thumb
    private int thumbHeight;

    // top offset of the thumb
    private int thumbOffset;

    // thumb background image
    private Drawable thumb;

    // set when the list has scrolled; allows one selection update while dragging
    private boolean needsUpdate;

    // set when the thumb bounds must be reset on the next scroll
    private boolean thumbBoundsNeeded;

    // the frame around the big letter overlay view
    private Drawable dialogFrame;

    // bounds for the dialog frame
    private RectF overlayRect;

    // added to the selected position while dragging
    private int scrollOffset;

    // set when the adapter supports fast scrolling
    private boolean scrollable;

    // size of the letter overlay box
    private int overlaySize;

    /**
     * True while the thumb is shown. A scroll that changes the first visible item sets it and
     * hideOverlay clears it; draw() and touch interception both require it.
     */
    private boolean overlayVisible;

    /**
     * True from a down event on the thumb until the next up event. While set, scrolls do not move
     * the thumb, no fade is posted, and draw() shows the letter box.
     */
    private boolean dragging;

    // the list being scrolled
    private AbsListView listView;

    /** used to query the letter of the topmost element */
    private CharSource sectionAdapter;

	// retain this if someone else uses the listener interface
    private AbsListView.OnScrollListener scrollListener;

	// notified when the size of this view changes
	private RangeChangeListener sizeChangedListener;

    // the first (zero-indexed) visible item
	private int lastFirstVisible;

    /**
     * White, centred, anti-aliased letter paint sized to half the overlay box, so a 156 px box
     * draws 78 px letters.
     */
    private Paint paint;
    
    /** fades the thumb out */
	private FastScrollFader fadeRunnable;

    /**
     * Resource id of the thumb drawable, read once in initViews; its intrinsic size fixes the
     * touchable strip on the right edge.
     */
    protected abstract int getThumbResId();

    public FastScrollView(Context context) {
        super(context);
        // Each constructor ends in initViews, so the thumb, frame and paint exist before any
        // layout or scroll callback.
        initViews(context);
    }
    
    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public FastScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// updateScrollable reports nothing scrollable until this is set.
    	attached = true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	attached = false;
    }
   
    
    private void initViews(Context context) {

        Resources resources = context.getResources();

        // init thumb drawable
        thumb = resources.getDrawable(getThumbResId());
        thumbWidth = thumb.getIntrinsicWidth();
        thumbHeight = thumb.getIntrinsicHeight();
        // Makes onScroll restore the full-width thumb bounds the first time it positions the
        // thumb.
        thumbBoundsNeeded = true;

        dialogFrame = resources.getDrawable(android.R.drawable.dialog_frame);
        // The box side is 104 dp in pixels; onSizeChanged centres it and the letter size is
        // derived from it.
        overlaySize = AndroidUtils.dpToPx(context, 104);
        needsUpdate = true;

        // ViewGroups skip their own drawing by default; clearing the flag lets draw() paint the
        // thumb and letter box.
        setWillNotDraw(false);
        // Listening to our own hierarchy is how the list child is found and hooked in
        // onChildViewAdded.
        setOnHierarchyChangeListener(this);

        overlayRect = new RectF();
        h = new Handler();
        fadeRunnable = new FastScrollFader(this);
        // prepare the letter paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(overlaySize / 2);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    final void hideOverlay() {
        overlayVisible = false;
        // Gives the list back its own vertical scroll bar, which onScroll turns off while the
        // thumb is shown.
        if (listView != null) listView.setVerticalScrollBarEnabled(true);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        
        // Nothing beyond the children is drawn until the overlay is shown and a CharSource adapter
        // with more items was found.
        if (!overlayVisible || !scrollable) {
        	return;
        }

        int thumbOffset = this.thumbOffset;
        int width = getWidth();

        // -1 marks "not fading"; only a running fade replaces it.
        int alpha = -1;
        if (fadeRunnable.fading) {
            alpha = fadeRunnable.getAlpha();
            // Below 100 the thumb alpha is doubled fader alpha. The bounds narrow toward the right
            // edge: alpha 200 keeps the full thumbWidth, alpha 50 leaves a quarter of it.
            if (alpha < 100) {
                thumb.setAlpha(alpha * 2);
            }
            int left = width - thumbWidth * alpha / 200;
            thumb.setBounds(left, 0, width, thumbHeight);
            // The squeezed bounds must be reset by onScroll before the thumb is next placed.
            thumbBoundsNeeded = true;
        }

        // Thumb bounds start at y 0, so the canvas is shifted by the offset and shifted back
        // before the letter box.
        canvas.translate(0, thumbOffset);
        thumb.draw(canvas);
        canvas.translate(0, -thumbOffset);

        if (dragging) {
        	// The letter comes from the first visible position; a zero char means no letter and
        	// skips the box.
        	int pos = listView.getFirstVisiblePosition();
            char topLetter = sectionAdapter.charAt(pos);
            if (topLetter != 0) {
                dialogFrame.draw(canvas);
            	Paint paintLetter = paint;
                float descent = paintLetter.descent();
                RectF rect = overlayRect;
                String str = String.valueOf(topLetter);
                str = str.toUpperCase(Locale.getDefault());
                // Trace: a box from 162 to 318 across and 80 to 236 down, with 78 px text, puts x
                // at 240 and the baseline at 158 + 39 minus the descent, roughly centring the
                // glyph.
                canvas.drawText(str, (int) (rect.left + rect.right) / 2,
                        (int) (rect.top + rect.bottom) / 2 + overlaySize / 4 - descent,
                        paintLetter);
            }
        } else if (alpha == 0) {
            fadeRunnable.fading = false;
            hideOverlay();
        } else {
            // Any other alpha, including -1 outside a fade, invalidates the thumb strip so another
            // frame follows.
            invalidateThumb();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (thumb != null) {
            // The thumb sits flush with the new right edge at y 0; draw() translates it down.
            thumb.setBounds(w - thumbWidth, 0, w, thumbHeight);
        }

        RectF rect = overlayRect;
        // Trace: w 480, h 800, overlaySize 156 gives left 162, right 318, top 80, bottom 236. The
        // box is centred across and a tenth of the way down.
        rect.left = (w - overlaySize) / 2;
        rect.right = rect.left + overlaySize;
        rect.top = (h) / 10;
        rect.bottom = rect.top + overlaySize;

        dialogFrame.setBounds((int) rect.left, (int) rect.top,
                              (int) rect.right, (int) rect.bottom);

        if (sizeChangedListener != null) {
        	// The listener receives only the new and old heights.
        	sizeChangedListener.onRangeChanged(h, oldh);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// Scroll-state changes are only forwarded; the thumb ignores them.
    	if (scrollListener != null) {
    		scrollListener.onScrollStateChanged(view, scrollState);
    	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Re-checked on every scroll so a detached view stops drawing; once an adapter is cached,
        // the flag keeps the value from that first check.
        updateScrollable();

        if (scrollListener != null) {
        	scrollListener.onScroll(view, firstVisible, visibleCount, totalCount);
        }
        
        if (!scrollable) {
            return;
        }
        
        // Trace: height 1000, thumbHeight 100, first item 45 of 100 with 10 visible gives (900 *
        // 45) / 90 = 450. Skipped while dragging, and when all items fit, which also avoids
        // dividing by zero.
        if (totalCount - visibleCount > 0 && !dragging) {
            int thumbOffset = (getHeight() - thumbHeight) * firstVisible
                    / (totalCount - visibleCount);
            setThumbOffset(thumbOffset);
            if (thumbBoundsNeeded) {
                int width = getWidth();
                thumb.setBounds(width - thumbWidth, 0, width, thumbHeight);
                thumbBoundsNeeded = false;
            }
        }

        // Allows the next drag move to apply one selection.
        needsUpdate = true;
        // Only a change of first visible item shows the thumb and restarts the fade; pixel scrolls
        // within one item do not.
        if (firstVisible != lastFirstVisible) {
            lastFirstVisible = firstVisible;

            // A hidden or fading thumb returns at alpha 200, and the list's own scroll bar is
            // hidden while ours shows.
            if (!overlayVisible || fadeRunnable.fading) {
            	overlayVisible = true;
                thumb.setAlpha(200);
        		if (listView != null) listView.setVerticalScrollBarEnabled(false);
            }
            // A pending fade is cancelled; outside a drag a new one starts after 1.5 seconds, so
            // the thumb stays visible while scrolling continues.
            h.removeCallbacks(fadeRunnable);
            fadeRunnable.fading = false;
            if (!dragging) {
                h.postDelayed(fadeRunnable, 1500);
            }
        }
    }
    
	@Override
	public final void onEdgeReached(AbsListView v, boolean bottom) {
		// Edge events reach the stored listener only if it also implements the edge interface.
		if (scrollListener instanceof com.markupartist.android.widget.OnEdgeReachedListener) {
			((com.markupartist.android.widget.OnEdgeReachedListener)scrollListener).onEdgeReached(v, bottom);
		}
	}

    private void updateScrollable() {
    	// Detached views never show the thumb.
    	if (!attached) {
    		scrollable = false;
    		return;
    	}
        // find the list and assert it supports all the required UI
        if (sectionAdapter == null) {
        	// Expandable lists expose their adapter separately. Other lists may wrap it in a
        	// HeaderViewListAdapter, which is unwrapped before the CharSource check.
        	if (listView instanceof ExpandableListView) {
	        	ExpandableListAdapter adapterRaw = ((ExpandableListView)listView).getExpandableListAdapter();
	        	if (adapterRaw instanceof CharSource) {
	        		sectionAdapter = (CharSource) adapterRaw;
	        		// Scrolling is enabled only when the adapter reports hasMore().
	        		scrollable = sectionAdapter.hasMore();
	        		return;
	        	}
        	} else {
	        	ListAdapter adapterRaw = listView.getAdapter();
	        	if (adapterRaw != null && adapterRaw instanceof HeaderViewListAdapter) {
	        		adapterRaw = ((HeaderViewListAdapter)adapterRaw).getWrappedAdapter();
	        	}
	        	if (adapterRaw != null && adapterRaw instanceof CharSource) {
	        		sectionAdapter = (CharSource) adapterRaw;
	        		scrollable = sectionAdapter.hasMore();
	        		return;
	        	}
        	}
        	// With no CharSource found, sectionAdapter stays null, so the search repeats on the
        	// next call.
        	scrollable = false;
        }
    }

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof AbsListView) {
            listView = (AbsListView) child;
			// Replaces whatever scroll listener the list had, so every scroll of the list reaches
			// onScroll.
			listView.setOnScrollListener(this);
            updateScrollable();
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
        if (child == listView) {
        	// Clearing the cached adapter makes the next added list be searched afresh.
        	listView = null;
 	        sectionAdapter = null;
        }
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept down events if they're on the thumb.
        if (overlayVisible && ev.getAction() == MotionEvent.ACTION_DOWN &&
            ev.getX() > getWidth() - thumbWidth &&
            ev.getY() >= thumbOffset &&
            ev.getY() <= thumbOffset + thumbHeight) {
            setDragging(true);
            return true;
        }
        return false;
	}
	
	/**
	 * Each call notifies the drag listener of a start or stop, even if the value did not change.
	 */
	private void setDragging(boolean dragging) {
		this.dragging = dragging;
        if (dragListener != null) {
        	if (this.dragging) {
        		dragListener.onDragStart();
        	} else {
        		dragListener.onDragStop();
        	}
        }
	}
	
	/** for capturing start/stop of dragging */
	public void setListener(StartStopListener listener) {
		dragListener = listener;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            // Same thumb hit test as interception, but the overlay need not be visible.
            if (me.getX() > getWidth() - thumbWidth &&
                            me.getY() >= thumbOffset &&
                me.getY() <= thumbOffset + thumbHeight) {
                setDragging(true);
				// cancel the list's own touch handling
				MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
				listView.onTouchEvent(motionEvent);
				motionEvent.recycle();
                return true;
            }
        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                setDragging(false);
                // Releasing the thumb restarts the fade with a shorter 1 second delay.
                h.removeCallbacks(fadeRunnable);
                h.postDelayed(fadeRunnable, 1000);
                return true;
            }
        } else if (me.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                // The thumb's bottom is placed 10 px below the finger, then clamped: y 500 with
                // thumbHeight 100 gives offset 410.
                setThumbOffset((int) me.getY() - thumbHeight + 10);
                if (needsUpdate) {
                	// Trace: offset 410 over a 900 px track is 0.456; with 200 items the selection
                	// becomes 91 plus scrollOffset. needsUpdate limits this to one jump per scroll
                	// callback.
                	Object x = (float)(thumbOffset) / (getHeight() - thumbHeight);
                	int count = listView.getCount();
                    int val = (int) ((Float)x * count);
                    needsUpdate = false;
                    listView.setSelection(val + scrollOffset);
                    updateScrollable();
                }
                return true;
            }
        }

        // Touches outside a thumb drag fall through to FrameLayout handling.
        return super.onTouchEvent(me);
    }
	
    public void setOnSizeChangedListener(RangeChangeListener listener) {
		sizeChangedListener = listener;
	}

	final void invalidateThumb() {
        int width = getWidth();
        // The dirty rectangle covers only the thumb column at its current offset.
        invalidate(width - thumbWidth, thumbOffset, width, thumbOffset + thumbHeight);
    }

    private void setThumbOffset(int thumbOffset) {
        int height = getHeight();

        // Clamps to 0 through height - thumbHeight, so the thumb stays inside the view.
        if (thumbOffset < 0) {
            thumbOffset = 0;
        } else if (thumbOffset + thumbHeight > height) {
            thumbOffset = height - thumbHeight;
        }

        // The old area is invalidated before the move and the new area after, so both the vacated
        // and the new spot are redrawn.
        if (this.thumbOffset != thumbOffset) {
            invalidateThumb();
            this.thumbOffset = thumbOffset;
            invalidateThumb();
        }
    }

}
