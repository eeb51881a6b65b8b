/*
 * Lets the user drag a list row to a new position. On a press, when canStartDrag accepts the row,
 * a bitmap copy of the row is shown in its own window that follows the finger. While dragging,
 * onTouchEvent tracks the drop slot that dispatchDraw marks through drawDropIndicator, and it
 * posts repeating scroll tasks when the finger nears an edge. On release or cancel the listener
 * gets the old and new positions, and resetDrag tears the window, bitmap and scrolling down. A
 * drag starts only once setDragDropListener has set a listener.
 */
package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelvazo.common.Assertions;

public abstract class AbsDragAndDropListView extends ListViewExt {

    private ImageView mDragView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mDragParams;
    private OnPositionChangeListener mDragDropListener = null;
    /**
     * Slot the row would be dropped into. It ranges from 0 to getCount(), where getCount() means
     * after the last row, and is INVALID_POSITION when no drag is active.
     */
    private int mDropPosition = AdapterView.INVALID_POSITION;
    private int mDragPosition = AdapterView.INVALID_POSITION; 
    /**
     * Finger position inside the grabbed row, so the dragged image keeps the same grip point as it
     * moves.
     */
    private final Point mTouchOffset = new Point();
    /**
     * Difference between screen and view coordinates, added to view positions to place the drag
     * window on screen.
     */
    private final Point mRawOffset = new Point();
    private Bitmap mDragBitmap = null;

    /**
     * Idle when 0. Otherwise it holds one direction bit, one speed bit and a zone number 1 to 4,
     * so that each edge zone has its own value.
     */
    int mScrollState = 0;
    final static int SCROLL_UP = 1 << 30;
    final static int SCROLL_DOWN = 1 << 29;
    final static int SCROLL_SLOW = 1 << 28;
    final static int SCROLL_FAST = 1 << 27;
    /**
     * Posted by setScrollState for the current direction and removed by stopScrolling.
     */
    final Runnable mScrollUpTask = new ScrollUpRunnable(this);
    final Runnable mScrollDownTask = new ScrollDownRunnable(this);

    /**
     * Delay between repeated scroll steps, based on the current scroll speed.
     */
    static int getRepeatScrollDelay(AbsDragAndDropListView view) {
        int delay;
        if ((view.mScrollState & SCROLL_SLOW) != 0) {
            delay = 10;
        } else if ((view.mScrollState & SCROLL_FAST) != 0) {
            delay = 20;
        } else {
            Assertions.fail();
            delay = 0;
        }
        return delay;
    }
    
    /**
     * Constructor
     * 
     * @param context Context
     */
    public AbsDragAndDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes the drag window and stops scrolling when the list leaves the screen mid-drag.
     */
    protected  void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetDrag();
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
      
        // No indicator is drawn when the slot is the dragged row's own position or the one right
        // after it, since both leave the row in place; dragging row 3 to slot 3 or 4 changes
        // nothing.
        if (mDropPosition != AdapterView.INVALID_POSITION && mDropPosition != mDragPosition 
                && mDropPosition != mDragPosition + 1) {
            
            ViewGroup itemView = null;
            int y = 0;

            // The end slot draws at the bottom of the last visible row, and any other slot at the
            // top of the row that will follow the dropped one. A slot that is not on screen draws
            // at y 0.
            if (mDropPosition == getCount()) {
                itemView = (ViewGroup) getChildAt(
                                getLastVisiblePosition() - getFirstVisiblePosition());
                if (itemView != null) {
                    y = itemView.getBottom();
                }
            } else {
                itemView = (ViewGroup) getChildAt(mDropPosition - getFirstVisiblePosition());
              if (itemView != null) {
                  y = itemView.getTop();
              }
            }

            drawDropIndicator(canvas, y);
        }
    }

    
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Drag setup happens only on a press, and only when a listener is set.
        if (mDragDropListener != null) {
            final int action = ev.getAction();
            
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    {
                        resetDrag();
    
                        final int x = (int) ev.getX();
                        final int y = (int) ev.getY();
                        
                        final int itemnum = pointToPosition(x, y);
                        
                        if (itemnum != AdapterView.INVALID_POSITION) {
                            final ViewGroup item = 
                                    (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
        
                            // Rows must be ViewGroups here; the offsets record where inside the
                            // row the finger pressed.
                            mTouchOffset.x = x - item.getLeft();
                            mTouchOffset.y = y - item.getTop();
                            mRawOffset.x = (int) ev.getRawX() - x;
                            mRawOffset.y = (int) ev.getRawY() - y;
                            
                            boolean b = canStartDrag(item, mTouchOffset.x);
                            
                            if (b) {
                                item.setDrawingCacheEnabled(true);
                                
                                // Copies the drawing cache so the image survives the cache being
                                // reused.
                                Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
        
                                // Clears any earlier drag before the new bitmap is stored in
                                // mDragBitmap, so the fresh copy is not recycled.
                                resetDrag();
        
                                mDragParams = new WindowManager.LayoutParams();
                                mDragParams.gravity = Gravity.TOP | Gravity.LEFT;
                                // Places the window over the row on screen: its top-left corner in
                                // the view, shifted by mRawOffset.
                                mDragParams.x = x - mTouchOffset.x + mRawOffset.x;
                                mDragParams.y = y - mTouchOffset.y + mRawOffset.y;
                                mDragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                mDragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                                // The drag window takes no focus or touches, so events keep
                                // reaching the list while it floats over everything.
                                mDragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
                                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON   
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN    
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; 
                                mDragParams.format = PixelFormat.TRANSLUCENT;
                                mDragParams.windowAnimations = 0;
        
                                ImageView v = new ImageView(getContext()); 
                                v.setImageBitmap(bitmap);
        
                                // Subclasses must see the view and params before the window is
                                // added.
                                attachDragView(mDragParams, v);
        
                                mDragBitmap = bitmap;
                                mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                                mWindowManager.addView(v, mDragParams);
                                mDragView = v;
        
                                mDragPosition = itemnum;
                                mDropPosition = mDragPosition;

                                // Returning false does not claim the press; once mDragView is set,
                                // later events reach onTouchEvent in drag mode.
                                return false;
                            }
                        }

                        break;
                    }
                default:
                    break;
            }
            
        }

        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * Can the item start being dragged? (no button, etc).
     * 
     * @param item View
     * @param offset X offset into the item's coordinates
     * @return true if can, false otherwise.
     */
    protected abstract boolean canStartDrag(View item, int offset);
    
    /**
     * Attach the dragger to the display view.
     *It must be done before being able to move the dragger.
     * 
     * @param params Window layout params.
     * @param draggingView
     */
    protected abstract void attachDragView(WindowManager.LayoutParams params, 
            View draggingView);
    
    public boolean onTouchEvent(MotionEvent ev) {
        boolean swallow = false;
        
        // While a drag image exists, every event is consumed here and the list's own scrolling
        // touch handling is skipped.
        if (mDragDropListener != null && mDragView != null) {
            final int action = ev.getAction();
            
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                {
                    final int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    
                    // Clamps y so the drag image stays between the list's top and bottom. With
                    // getTop() 0 and a touch offset of 20, a finger at y 10 is moved to y 20.
                    if (((y - mTouchOffset.y) < getTop())) {
                        y = getTop() + mTouchOffset.y;
                    }
                    
                    if (((y + mDragView.getHeight() - mTouchOffset.y) > getBottom())) {
                        y = getBottom() - mDragView.getHeight() + mTouchOffset.y;
                    }
                    
                    // Subclasses move the params, the window is updated, and invalidate redraws
                    // the drop indicator.
                    positionDragView(mDragParams, x, y);

                    mWindowManager.updateViewLayout(mDragView, mDragParams);
                    invalidate();
                    
                    // Compute the drop position based on location of the
                    // dragging item
                    int pos;
                    {
                        int count = getCount();

                        int h = mDragView != null ? mDragView.getHeight() : 0;
                        int top = y - mTouchOffset.y;

                        // Near the top, with the first row visible, the slot is 0; near the
                        // bottom, with the last row visible, it is count. Near means within a
                        // third of the drag image height, so 30 px for a 90 px image. Elsewhere
                        // the slot is the row under the image's bottom edge.
                        if (count <= 0) {
                            pos = -1;
                        } else if ((top < (getTop() + (h / 3)))
                                && (getFirstVisiblePosition() == 0)) {
                            pos = 0;
                            
                        } else if (((top + h) > (getBottom() - (h / 3)))
                                && (getLastVisiblePosition() == (count - 1))) {
                            // past the last item: drop at the end
                            pos = count;
                            
                        } else {
                            pos = pointToPosition(0, top + h);
                        }
                    }

                    // A negative slot, from an empty list or a point over no row, stops scrolling
                    // and keeps the previous drop slot.
                    if (pos >= 0) {
                        if (action == MotionEvent.ACTION_DOWN || pos != mDropPosition) {
                            mDropPosition = pos;
                        }

                        // Edge zones as fractions of the list height: the top eighth and bottom
                        // sixth scroll fast, the top and bottom quarters scroll slow. For an 800
                        // px list, an image top 50 px below getTop() is fast and one 150 px below
                        // is slow.
                        if ((y - mTouchOffset.y)  < (getTop() + (getHeight() / 8))) {
                            setScrollState(SCROLL_UP | SCROLL_FAST | 1);
                        } else if ((y + mDragView.getHeight() - mTouchOffset.y) 
                                > (getBottom() - (getHeight()/6))) {
                            setScrollState(SCROLL_DOWN | SCROLL_FAST | 3);
                        } else if ((y - mTouchOffset.y) < (getTop() + (getHeight()/4))) {
                            setScrollState(SCROLL_UP | SCROLL_SLOW | 2);
                        } else if ((y + mDragView.getHeight() - mTouchOffset.y) 
                                > (getBottom() - (getHeight()/4))) {
                            setScrollState(SCROLL_DOWN | SCROLL_SLOW | 4);
                        } else {
                            stopScrolling();
                        }

                        
                        // Auto-scroll stops once the first row is fully shown while scrolling up,
                        // or the last row's bottom is in view while scrolling down, since the list
                        // cannot move further.
                        if ((getFirstVisiblePosition() == 0) && ((mScrollState & SCROLL_UP) != 0)) {
                            View first = getChildAt(0);
                            
                            if ((first != null) && 
                                    (first.getTop() >= getTopPaddingOffset())) {
                                stopScrolling();
                            }
                        } else if ((getLastVisiblePosition() == (getCount() - 1)) && ((mScrollState & SCROLL_DOWN) != 0)) {
                            View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
                            
                            if (last != null) {
                                int top = last.getTop();
                                int height = last.getHeight();
                                
                                if (((top + height) <= (getBottom() - getTopPaddingOffset()))) {
                                    stopScrolling();
                                }
                            }
                        }
                    } else {
                        stopScrolling();
                    }
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel commits the drop just as release does, whenever the slot is between 0
                    // and count.
                    if (mDropPosition >= 0 && mDropPosition <= getCount()) {
                        mDragDropListener.onPositionChanged(mDragPosition, mDropPosition);
                    }
                    
                    resetDrag();
                    break;

                default:
                    break;
            }
            
            swallow = true;
        } else {
            swallow = super.onTouchEvent(ev); 
        }

        return swallow;
    }

    private void setScrollState(int newstate) {
        if (mScrollState != newstate) {
            // A change of direction, or starting from idle, waits 500 ms before the first step.
            int delay = 500;
            
            // Staying in the same direction uses the old state's speed, because mScrollState is
            // only updated below: moving from the slow up zone to the fast up zone waits 30 ms.
            if (((newstate & SCROLL_UP) != 0 && (mScrollState & SCROLL_UP) != 0 )
                    || 
                ((newstate & SCROLL_DOWN) != 0 && (mScrollState & SCROLL_DOWN) != 0 )) {
                delay = getScrollDelay();
                
            }
            
            // Clears both pending tasks and the state before the new state is stored, so at most
            // one direction task is posted.
            stopScrolling();
            
            mScrollState = newstate;
            
            if ((mScrollState & SCROLL_UP) != 0) {
                postDelayed(mScrollUpTask, delay);
            } else if ((mScrollState & SCROLL_DOWN) != 0) {
                postDelayed(mScrollDownTask, delay);
            } else {
                Assertions.fail();
            }
        }
    }

    final int getScrollDelay() {
        int delay = 0;
        
        // Slow gives 30 ms and fast 20 ms. With neither bit set it calls Assertions.fail and
        // returns 0.
        if ((mScrollState & SCROLL_SLOW) != 0) {
            delay = 30;
        } else if ((mScrollState & SCROLL_FAST) != 0) {
            delay = 20;
        } else {
            Assertions.fail();
        }
        
        return delay;
    }

    private void stopScrolling() {
        removeCallbacks(mScrollUpTask);
        removeCallbacks(mScrollDownTask);
        mScrollState = 0;
    }

    /**
     * Defines where the dragger should be positioned.
     * Default implementation just moves the dragger vertically according to the 
     * user's finger movements.
     * 
     * @param params Window layout params.
     * @param x X location of the finger
     * @param y Y location of the finger
     */
    protected void positionDragView(WindowManager.LayoutParams params, int x, int y) {
        // Only the vertical position follows the finger; x stays where the drag started.
        params.y = y - mTouchOffset.y + mRawOffset.y;
    }
    
    private void resetDrag() {
        // Every teardown path resets both positions, so dispatchDraw stops drawing the indicator.
        mDragPosition = mDropPosition = AdapterView.INVALID_POSITION;
        
        if (mDragView != null) {
            mDragView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The view is removed from the window manager before its image is cleared and the
            // bitmap recycled, so the shown ImageView never draws a recycled bitmap.
            wm.removeView(mDragView);
            mDragView.setImageDrawable(null);
            mDragView = null;
        }

        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }

        stopScrolling();

        invalidate();
    }

    /**
     * A null listener disables dragging; both touch handlers check it first.
     */
    public void setDragDropListener(OnPositionChangeListener listener) {
        mDragDropListener = listener;
    }

    /**
     * Draws the visual feedback for where the drag item would go when the user lets go.
     * 
     * @param c Canvas
     * @param y Y position of the drop location
     */
    protected abstract void drawDropIndicator(Canvas c, int y);
}
