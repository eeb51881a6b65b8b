/*
 * Seek bar drawn from one three-layer LayerDrawable: the track at index 0, the progress fill at 1
 * and the thumb at 2. onSizeChanged loads the layers and works out their vertical placement, and
 * onDraw places each layer horizontally from progress/max. onTouchEvent turns a finger's x
 * position back into progress and reports it to the TouchEventListener. Nothing is drawn until a
 * size change with positive width and height has created the LayerDrawable.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.R;

public class HorizontalSlider extends View {

	private int[] layerHeights = new int[] { 0, 0, 0 };
	private int[] layerOffsets = new int[] { 0, 0, 0 };
	private int trackTop;
	private int trackBottom;
	private int thumbTop;
	private int thumbWidth;
	private int thumbHeight;
	private long progress = 0;
	private long secondaryProgress = 0;
	private boolean seekable = true;
	private boolean secondaryEnabled = true;
	private boolean showThumb = true;
	private long max = 100;
	private LayerDrawable progressDrawable;
	private TouchEventListener touchListener;
	private Context context;
	private int sidePadding;
	
	public HorizontalSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalSlider);
			// Attribute index 0 gives the thumb's top edge, or -1 when it is absent, which
			// onSizeChanged replaces with a centered value.
			thumbTop = (int)a.getDimension(0, -1);
			a.recycle();
		}
		this.context = context;
		
		// Side inset from a -5 dp conversion, used by both onDraw and onTouchEvent so that the
		// thumb drawn under a finger and the progress computed from it agree.
		sidePadding = AndroidUtils.dpToPx(this.context, -5);
	}
	
	public HorizontalSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalSlider(Context context) {
		this(context, null, 0);
	}

    public void setSeekable(boolean seekable) {
    	this.seekable = seekable;
    }
    
    public void setShowThumb(boolean showThumb) {
    	this.showThumb = showThumb;
    }
    
    public final boolean isSeekable() {
    	return seekable;
    }
    
    public void setProgress(long progress) {
    	// Clamps to [0, max], so with max 100 the value 150 becomes 100 and -3 becomes 0.
    	// postInvalidate lets this run off the UI thread.
    	if (progress < 0)
    		progress = 0;
    	else if (progress > max)
    		progress = max;
		this.progress = progress;
		postInvalidate();
    }

    public final long getProgress() {
    	return progress;
    }
	
    public void setSecondaryProgress(long progress) {
    	if (progress < 0)
    		progress = 0;
    	else if (progress > max)
    		progress = max;
		this.secondaryProgress = progress;
		postInvalidate();
    }
    
    
	
    @Override
    protected void onDraw(Canvas canvas) {
    	if (progressDrawable != null) {
    		// The bounds of every layer are recomputed on each draw.
    		int n = layerHeights.length;
	    	for(int i=0; i<n; i++) {
	        	Drawable drawable = progressDrawable.getDrawable(i);
	        	Rect bounds = null;
	        	float paddingWidth = getWidth() - (sidePadding * 2);
	            switch (i) {
		            case 0: {
		            	bounds = new Rect(0, trackTop, getWidth(), getHeight() - trackBottom);
		            	break;
		            }
		            case 1: {	                
		                float scale = (float)progress / (float)max;
	                    // The fill ends at the thumb's center. Width 300, range 320, thumbWidth
	                    // 40, progress 50/100: 0.5*280+20-10 = 150.
	                    bounds = new Rect(0, layerOffsets[i], Math.round(scale * (paddingWidth - thumbWidth) + (thumbWidth / 2)) + sidePadding, layerOffsets[i] + layerHeights[i]);
		                break;
		            }                
		            case 2: {
		            	// relative placement of scrubber
		            	if (showThumb) {
		            		float scale = (float)progress / (float)max;
		                    // With usable width 320, thumbWidth 40 and progress 50/100, x1 is 140,
		                    // so with an inset of -10 the thumb covers 130 to 169.
		                    int x1 = Math.round(scale * (paddingWidth - thumbWidth));
			                int x2 = sidePadding + ((x1) + thumbWidth - 1);
		                    bounds = new Rect(sidePadding + x1, thumbTop, x2, thumbTop + thumbHeight);
		            	} else {
		                    bounds = new Rect(0, 0, 0, 0);
		            	}
		                break;
		            }
	            }
	            drawable.setBounds(bounds);
	        }
            
	        progressDrawable.draw(canvas);     
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int minHeight = AndroidUtils.dpToPx(getContext(), 20);
        int finalHeight = heightSize;
        // Uses 20 dp when the parent leaves room for it or sets no limit; otherwise an exact or
        // smaller AT_MOST height wins. AT_MOST 200 px with a 40 px minimum gives 40.
        if ((heightMode == MeasureSpec.AT_MOST && heightSize >= minHeight) || heightMode == MeasureSpec.UNSPECIFIED) {
            finalHeight = minHeight;
        }
        setMeasuredDimension(widthSize, finalHeight);
    }
    
    public void setOnProgressTouchEventListener(TouchEventListener listener) {
    	this.touchListener = listener;
    }
    
    public void setMax(long max) {
    	// Only stores the value: progress is not re-clamped, and the new range shows on the next
    	// draw.
    	this.max = max;
    }
    
    public final long getMax() {
    	return max;
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	if (w > 0 && h > 0) {
    		Resources res = context.getResources();
			Drawable[] drawables = new Drawable[] { 
					res.getDrawable(R.drawable.bg_nowplaying_slider),
					res.getDrawable(R.drawable.bg_nowplaying_play_progress),
					res.getDrawable(R.drawable.btn_nowplaying_scrubber_normal) };

            layerHeights[1] = drawables[1].getIntrinsicHeight();                
            layerOffsets[1] = (getHeight() - layerHeights[1]) / 2;                
            thumbWidth = drawables[2].getIntrinsicWidth();
            thumbHeight = drawables[2].getIntrinsicHeight();
            int keyProgressHeight = drawables[0].getIntrinsicHeight();
            // Only an unset thumb position is centered, and once computed it is kept across later
            // size changes.
            if (thumbTop == -1) {
            	// center vertically
            	thumbTop = (getHeight() - thumbHeight) / 2;
            }
            // Splits the spare height around the track, and an odd remainder goes to the bottom:
            // height 41 with track 6 gives top 17 and bottom 18.
            trackTop = (getHeight() - keyProgressHeight) / 2;
            trackBottom = (getHeight() - keyProgressHeight) - trackTop;
            progressDrawable = new LayerDrawable(drawables);          
            progressDrawable.setId(2, 2);
    	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean finished = false;
    	
    	// With seeking off or the thumb hidden, events get the default View handling.
    	if (seekable && showThumb) {
	    	int action = event.getAction();
	    	if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
	    		
	    		// Same inset as onDraw: width 300, inset -10 and x 150 give 160/320 = 0.5, so
	    		// progress 50 of 100. Negatives become 0 here, and setProgress caps at max.
	    		float offset = event.getX() - sidePadding;
	    		float w = getWidth() - (sidePadding * 2);
	    		
	    		float currentProgress = offset / w;
	    		int newProgress = Math.round(currentProgress * (float)max);
	    		setProgress((newProgress < 0) ? 0 : newProgress);
	    		
	    	}
	    	
	    	// The listener hears every event, including up and cancel, with the progress after any
	    	// update.
	    	if (touchListener != null) {
	    		touchListener.onMotion(event, progress);
	    	}
	    	
	    	// Consuming the gesture keeps later move and up events coming here.
	    	finished = true;
    	} else {
    		finished = super.onTouchEvent(event);
    	}
    	
    	return finished;
    }

	public final void disableSecondaryProgress() {
		this.secondaryEnabled = false;
	}
}
