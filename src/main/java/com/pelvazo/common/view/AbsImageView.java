package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Square image view that shows a default image until a subclass supplies one through setBitmap.
 * Loading happens only while attached, visible and measured to a non-empty square. Work goes
 * through the handler as message 1 (a queued load) and message 0 (a fetched bitmap as obj).
 */
public abstract class AbsImageView extends ImageView {
	
	/** Cache to use when requesting images */
    private BitmapCache cache;

    /** Default image resource to show when no other image is available */
    private int defaultImgResId = 0;

    /** Default image bitmap to show when no other image is available */
    private Bitmap defaultImage;

    /** Flag to save loaded images to the cache */
    private boolean saveToCache = true;

    /** True while the default image is shown */
    private boolean defaultShown = true;

    /** This view's associated progress bar in the layout */
    private View loadingView = null;

    /** If true then a progress bar will be shown */
    private boolean loading = false;

    /** If true then we are currently setting this view's Bitmap */
    private boolean settingImage = false;

    /** 
     * Whether to call requestLayout (true by default) when the image is
     * updated. You may want the layout pass to happen to change the size of
     * this view if your layout logic uses this view's size to determine its 
     * own size.
     */
    private boolean requestLayoutOnUpdate = true;
    
    private boolean attached = false;
    
    /**
     * Last result of canLoad. refreshState compares against it so that loads start or cancel only
     * when that result changes.
     */
    private boolean showingImage = false;
    
	/** Handler used to communicate between the worker/UI threads */
    protected Handler handler = new ImageHandler(this);
	
	public AbsImageView( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );	
	}
	
	public AbsImageView( Context context, AttributeSet attrs ) {
		this( context, attrs, 0 );
	}
	
	public AbsImageView( Context context ) {
		this( context, null );
	}
	
	public void setCache( BitmapCache cache ) {
        this.cache = cache;
    }
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the content area square. Width EXACTLY 200 with 10 padding on the left and right
        // and 5 on the top and bottom gives 180 of content, so the height is 180+10 = 190. When
        // both modes are AT_MOST, the first branch wins and width decides.
        final int specWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int specHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (((specWidth == MeasureSpec.AT_MOST) ||
             (specWidth == MeasureSpec.EXACTLY)) &&
            ((specHeight == MeasureSpec.UNSPECIFIED) ||
             (specHeight == MeasureSpec.AT_MOST))) {
            // This is being laid out at its width, but we want this to be a square, so
            // wrap the height
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int padding = getPaddingLeft() + getPaddingRight();
            int imgWidth = parentWidth - padding;
            padding = getPaddingTop() + getPaddingBottom();
            int imgHeight = imgWidth + padding;
            setMeasuredDimension(parentWidth, imgHeight);
        } else if (((specHeight == MeasureSpec.AT_MOST) ||
                    (specHeight == MeasureSpec.EXACTLY)) && 
                   ((specWidth == MeasureSpec.UNSPECIFIED) ||
                    (specWidth == MeasureSpec.AT_MOST))) {
            // This is being laid out at its height, but we want this to be a square, so
            // wrap the width
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            int padding = getPaddingTop() + getPaddingBottom();
            int imgHeight = parentHeight - padding;
            padding = getPaddingLeft() + getPaddingRight();
            int imgWidth = imgHeight + padding;
            setMeasuredDimension(imgWidth, parentHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Wait for the view to be laid out before determining whether an image
        // is needed.
        if (oldw != w || oldh != h) {
        	refreshState( true );
        }
    }
    
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		
		// Size is usually still 0 here, so canLoad stays false until onSizeChanged runs.
		refreshState( false );
		
        ViewParent parent = getParent();
        boolean isAdapter = false;
        // Ends at the first AdapterView ancestor or at the root, where getParent returns null.
        while ( true ) {
            if ( parent instanceof AdapterView) {
                isAdapter = true;
                break;
            }
            
            if ( parent == null )
            	break;
            
            parent = parent.getParent();
        }
        
        // Use the flag for views in an adapter to inform the base of the view
        // recycling that will be going on by its parent.
        setRequestLayoutOnUpdate( !isAdapter );
	}
    
    @Override
	protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	attached = false;
    	refreshState( false );
    	// By now attached is false, so refreshState has already cancelled pending work.
    	// applyBitmap would ignore a bitmap now, so the drawable is cleared directly.
    	setImageDrawable( null );
	}
    
    @Override
    public void setVisibility( int visibility ) {
    	super.setVisibility( visibility );
    	refreshState( false );
    }
    
    /**
     * Set the visibility without refreshing the image state.
     * @param visibility the new visibility
     */
    public void setVisibilityInternal( int visibility ) {
        // Skips refreshState, so nothing is loaded or cancelled.
        super.setVisibility( visibility );
    }

	@Override
	public void requestLayout() {
        // Layout is suppressed only while applyBitmap is setting the image, and only when
        // requestLayoutOnUpdate is false (rows inside an AdapterView).
        if ( !settingImage || requestLayoutOnUpdate ) {
            super.requestLayout();
        }
	}
	
	protected final void reload() {
	    scheduleLoad();
	}
	
    /**
     * Whether the image view is currently showing the default image.
     * @return whether the image view is currently showing the default image
     */
    public final boolean isDefaultShown() {
        return defaultShown;
    }
    
    /**
     * Set the default image resource id to show when no other image is available
     * for the view. Using the resource allows the image view to load the image
     * efficiently based on the size of the View.
     * @param defaultImgResId the resource id of the default image to show
     */
    public void setDefaultImgResId( int defaultImgResId ) {
        if ( this.defaultImgResId != defaultImgResId ) {
            this.defaultImgResId = defaultImgResId;
            // The new default is shown through a queued load, not right away.
            scheduleLoad();
        }
    }
    
    /**
     * Set the default image bitmap to show when default images are needed.
     * Use this when using the resource is not possible, but try to use 
     * setDefaultImgResId when possible as it is more efficient.
     * @param defaultImage the bitmap to use for a default image
     */
    public void setDefaultImage( Bitmap defaultImage ) {
        if ( this.defaultImage != defaultImage ) {
            this.defaultImage = defaultImage;
            scheduleLoad();
        }
    }
    
    /**
     * Get the default image resource id set with setDefaultImgResId
     * @return the default image resource id set with setDefaultImgResId 
     */
    public final int getDefaultImgResId() {
        return defaultImgResId;
    }
    
    /**
     * Enable or disable saving loaded images to the cache.
     * @param saveToCache whether to cache images loaded by this view
     */
    public void setSaveToCache( boolean saveToCache ) {
        if ( this.saveToCache!=saveToCache ) {
            this.saveToCache = saveToCache;
        }
    }
    
    public void setRequestLayoutOnUpdate( boolean requestLayout ) {
        requestLayoutOnUpdate = requestLayout;
    }
    
    /**
     * Set the progress bar that will be shown when the image is loading. Make
     * it null to hide the progress.
     * @param loadingView the progress bar to show when loading
     */
    public void setLoadingProgress( View loadingView ) {
        if ( this.loadingView != loadingView ) {
            if ( this.loadingView != null ){
                this.loadingView.setVisibility( View.GONE );
            }
            this.loadingView = loadingView;
            updateLoadingView();
        }
    }
    
    /**
     * Show the progress bar that will be shown when the image is loading. To 
     * hide the loading view, use <code>hideLoading</code>. Although not 
     * recommended, you can override this method to implement customized 
     * behavior when this is called.
     */
    protected void showLoading() {
        if ( loadingView != null ) {
            loadingView.setVisibility(View.VISIBLE);
            if ( loadingView instanceof ProgressBar ) {
                ((ProgressBar) loadingView).setIndeterminate( true );
            }
        }
    }
    
    /**
     * Hide the progress bar from the previous call to <code>showLoading</code>. 
     * Although not recommended, you can override this method to implement 
     * customized behavior when this is called.
     */
    protected void hideLoading() {
        if ( loadingView != null ) {
            loadingView.setVisibility( View.GONE );
        }
    }
    
    /**
     * Show or hide the loading view depending on the value of <code>loading</code>
     */
    private void updateLoadingView() {
        if ( loading ) {
            showLoading();
        } else {
            hideLoading();
        }
    }
    
    /**
     * Shows or hides the progress bar for when the image is loading.
     * @param loading flag if the image is in the loading state
     */
    protected final void setLoading( boolean loading ) {
        if ( this.loading != loading ) {
            this.loading = loading;
            updateLoadingView();
        }
    }
    
    /**
     * The size of the square that the image should fit in. Because Views 
     * support non-square sizes and padding, calculating what the square size
     * is guaranteed to be can be complex. Avoid having to implement that logic
     * by calling this once the view has been measured.
     * @return the size of the square that is allotted to show the contents
     */
    protected int getSquareSize() {
        // Width 100 and height 80 with 10 padding on every side gives min(80, 60) = 60. Padding
        // larger than the view clamps the result to 0.
        return Math.max( Math.min(
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom() ), 0 );
    }
    
    protected int getViewHeight() {
    	return getHeight();
    }
    
    protected final boolean canLoad() {
    	return attached && isVisible() && getSquareSize()>0 && getViewHeight()> 0;
    }
    
    protected boolean isVisible() {
    	return getVisibility()==View.VISIBLE;
    }
    
    /**
     * Loads only when the view becomes loadable and cancels when it stops being loadable.
     * forceReload reloads a view that was loadable and still is.
     */
    private void refreshState( boolean forceReload ) {
    	boolean wasShowing = showingImage;
    	showingImage = canLoad();
    	if ( showingImage!=wasShowing ) {
    		if ( showingImage ) {
    			loadImage();
    		} else {
    			cancelPending();
    		}
    	} else if ( wasShowing && forceReload ) {
    		loadImage();
    	}
    }
    
    /**
     * Clears the fetch and any queued load or result first, so only the newest request is pending.
     */
    protected final void scheduleLoad() {
    	cancelPending();
    	handler.sendMessage( handler.obtainMessage( 1 ) );
    }
    
    /**
     * Show an Android resource immediately, cancelling pending loads.
     * @param resId the id of the Android resource to show
     */
    public void setImageResourceDirect( int resId ) {
        cancelPending();
        setImageResource( resId );
    }
    
    /**
     * Show a given bitmap immediately, cancelling pending loads.
     * @param bitmap the bitmap to show
     */
    public void setImageBitmapDirect( Bitmap bitmap ) {
        cancelPending();
        setImageBitmap( bitmap );
    }
    
    /**
     * In the else branch, loadBitmap only marks the default as shown, because getDisplayBitmap and
     * applyBitmap both do nothing unless canLoad is true.
     */
    protected final void loadImage() {
    	cancelPending();
    	setLoading( false );
    	if ( canLoad() ) {
    		fetchImage();
    	} else {
    		loadBitmap();
    	}
    }
    
    protected abstract void fetchImage();
    
    protected abstract void cancelFetch();
    
    /**
     * A newer bitmap replaces any result still queued. Handler.sendMessage can be called from any
     * thread.
     */
    protected final void postResult( Bitmap bitmap ) {
    	cancelResult();
    	handler.sendMessage( handler.obtainMessage(
    	        0, bitmap ) );
    }
    
    private void cancelResult() {
    	handler.removeMessages( 0 );
    }
    
    /**
     * Stops the fetch first, then drops queued loads and queued results.
     */
    protected void cancelPending() {
    	cancelFetch();
    	handler.removeMessages( 1 );
    	cancelResult();
    }
    
    protected abstract BitmapCache.BitmapType getBitmapType();
    
    /**
     * An explicit default bitmap takes priority over the resource id. A resource id of 0 or less
     * with no bitmap gives null.
     */
    public Bitmap getDisplayBitmap() {
        if ( canLoad() ) {
            // Use the default bitmap if set, else the default resource,
            // looked up in the cache before decoding it.
            Bitmap bitmap = null;
            if ( defaultImage!=null ) {
                bitmap = defaultImage;
            } else if ( defaultImgResId>0 ) {
                if ( cache!=null ) {
                    bitmap = cache.getBitmap( getBitmapType(), getCacheKey() );
                }
                if ( bitmap==null ) {
                    bitmap = decodeDefaultResource();
                }
            }
            return bitmap;
        } else {
            return null;
        }
    }
    
    protected Bitmap decodeDefaultResource() {
        return BitmapFactory.decodeResource( getResources(), defaultImgResId );
    }
    
    protected final void loadBitmap() {
        defaultShown = true;
        Bitmap bitmap = getDisplayBitmap();
        // When saveToCache is set, stores the bitmap in the cache even when it came from the cache or from setDefaultImage.
        if ( saveToCache && bitmap!=null && cache!=null ) {
            cache.putBitmap( 
                    getBitmapType(), 
                    getCacheKey(), 
                    bitmap);
        }
        applyBitmap( bitmap );
    }
    
    protected String getCacheKey() {
        // The leading "" forces string concatenation instead of int addition. Resource 7, square
        // 60 and height 80 give "7:60:80"; the separators keep square 10 and height 1200 apart
        // from square 101 and height 200.
        return ""+defaultImgResId+':'+getSquareSize()+':'+getViewHeight();
    }
    
    public void setBitmap( Bitmap bitmap ) {
    	// A bitmap set here is not the default image.
    	defaultShown = false;
    	applyBitmap( bitmap );
    }
    
    private void applyBitmap( Bitmap bitmap ) {
    	if ( canLoad() ) {
    	    // settingImage marks layout requests caused by this set for requestLayout. A recycled
    	    // bitmap is treated as null, because drawing a recycled Bitmap throws.
    	    settingImage = true;
            if ( bitmap==null || bitmap.isRecycled() ) {
                setImageDrawable( null );
    	    } else {
                setImageBitmap( bitmap );
            }
    	    settingImage = false;
    	}
    }
    
}
