package com.pelvazo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.pelvazo.common.image.BitmapDecoder;
import com.pelvazo.common.image.BitmapHolder;
import com.pelvazo.common.image.BitmapProcessor;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.image.Cancelable;
import com.pelvazo.common.image.DrawableLoader;
import com.pelvazo.common.image.ImageComponents;
import com.pelvazo.common.image.ImageScaling;
import com.pelvazo.common.image.Releasable;
import com.pelvazo.common.view.BitmapCache.BitmapType;

/**
 * View group that draws a bitmap loaded from a URL over a drawable from a default resource ID,
 * with a progress bar child. The bitmap fades in over the drawable by driving alpha from 0 to 255.
 */
public abstract class AbsRemoteImageView3 extends ViewGroup {
	
	//--- Display Info
	private ImageView.ScaleType scaleType;
	private int defaultImgResId;
	private boolean useProgress;
	private String url;

	private BitmapType bitmapType;
	private boolean saveToFSCache;
	
	//--- Image loading components
	private BitmapDecoder bitmapLoader;
	private DrawableLoader drawableLoader;
	private BitmapProcessor bitmapProcessor;
	
	//--- Display Bitmap components
	private Rect bitmapSrcRect;
	private Rect bitmapDstRect;
	private Bitmap displayedBitmap;

	//--- Source Bitmap components
	BitmapRequest bitmapRequest;
	/**
	 * Left package-private, unlike the display fields, so code in this package can reach the
	 * request state.
	 */
	boolean urlLoadFailed;
	Bitmap sourceBitmap;
	Releasable bitmapProcessTask; //image loading, cropping, rounding, scaling, etc.
	
	//--- Display Drawable components
	private Rect drawableSrcRect;
	private Rect drawableDstRect;
	private Drawable displayedDrawable;
	
	//--- Source Drawable components
	Cancelable drawableRequest;
	boolean drawableLoadFailed;
	Drawable sourceDrawable;
	Releasable drawableProcessTask; //image loading, cropping, rounding, scaling, etc.
	
	//--- Misc Components
	private Handler handler;
	private ProgressBar progressBar;
	private boolean attachedToWindow;
	private boolean temporarilyDetached;
	private boolean initialized;
	private int alpha = 255;
	
	public AbsRemoteImageView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public AbsRemoteImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbsRemoteImageView3(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Everything that updateImage() and the layout methods use is created here. Only then is
	 * initialized set, so a scheduled update never sees a null handler or rect.
	 */
	private void init(Context context) {
		// Create a handler for UI updates.
		handler = new ViewUpdateHandler(this);
		
		// We have to call setWillNotDraw(false) else onDraw() won't get called.
		setWillNotDraw(false);
		
		// Default properties.
		scaleType = ImageView.ScaleType.CENTER_CROP;
		
		// Create some rects.
		drawableSrcRect = new Rect();
		drawableDstRect = new Rect();
		bitmapSrcRect = new Rect();
		bitmapDstRect = new Rect();
		
		// Default bitmap type.
		bitmapType = BitmapType.URL;
		
		// Hook to the bitmap loader and drawable loader if available.
		if(context instanceof ImageComponents) {
			ImageComponents comp = (ImageComponents) context;
			this.bitmapLoader = comp.getBitmapDecoder();
			this.drawableLoader = comp.getDrawableLoader();
			this.bitmapProcessor = comp.getBitmapProcessor();
		}
		
		// Set up the progress bar.
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(ProgressBar.GONE);
		MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.FILL_PARENT, MarginLayoutParams.FILL_PARENT);
		params.setMargins(5, 5, 5, 5);
		// This is the only child. onMeasure() casts its params to MarginLayoutParams and subtracts
		// these 5 px margins.
		addView(progressBar, params);
		
		// Mark ourselves as initialized, then schedule a bitmap update.
		initialized = true;
		scheduleUpdate();
	}
	
	/**
	 * Coalesces updates: any queued message 1 is removed first, so at most one update is ever
	 * pending.
	 */
	final void scheduleUpdate() {
		if(initialized) {
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Idempotent state step. Each stage runs only when the stage before it has produced its result
	 * and nothing is in flight, so it can be called repeatedly as results arrive.
	 */
	final void updateImage() {
		// Bail if not initialized.
		if(!initialized) {
			return;
		}
		
		// Drop any pending update, it is being done now.
		handler.removeMessages(1);
				
		// Only ref the bitmaps if we are temporarily or fully attached.
		boolean wantImages = (temporarilyDetached || (attachedToWindow && getWindowVisibility() == View.VISIBLE && isShown()));
		
		// We don't want bitmaps if we are not attached, or the window is not visible, or we are not visible.
		if(!wantImages) {
			// Not visible and not temporarily detached, so every request, processing task and
			// reference to a displayed image is dropped.
			cancelBitmapLoad();
			cancelDrawableLoad();
			progressBar.setVisibility(ProgressBar.GONE);
		} else {
			/***********************************************
			 * Perform bitmap loading and processing.
			 * 
			 * Only do this if:
			 *   >- The URL is not empty.
			 *   >- We have not failed on this URL.
			 *   >- We finally have a bitmap loader and processor object.
			 **********************************************/
			if(TextUtils.isEmpty(url) || urlLoadFailed || bitmapLoader == null || bitmapProcessor == null) {
				cancelBitmapLoad();
			} else {
				bitmapLoad: {
					// Try doing a synchronous bitmap load.
					if(displayedBitmap == null) {
						if(sourceBitmap == null && bitmapRequest == null && bitmapProcessTask == null) {
							// Synchronous attempt with no source bitmap, so the processor only has
							// the URL to go on. A hit shows at full alpha without a fade.
							Bitmap processed = processBitmap(true);
							if(processed != null) {
								setDisplayedBitmap(processed);
								setDrawAlpha(255);
							}
						}
					}
					
					// If we still don't have a displayed bitmap, load the source asynchronously.
					if(displayedBitmap == null) {
						if(sourceBitmap == null && bitmapRequest == null) {
							// Cache lifetime when saving: 7 * 24 * 60 * 60 * 1000 = 604,800,000
							// ms, which is seven days. It is 0 when saveToFSCache is off.
							BitmapRequest request = new BitmapRequest(url, bitmapType, saveToFSCache ? 7L * 24L * 60L * 60L * 1000L : 0, new BitmapResultCallback(this));
							Bitmap loaded = bitmapLoader.decode(request);
							// A null result means the load is pending. The request is kept so
							// cancelBitmapLoad() can cancel it, and the callback delivers the
							// bitmap later.
							if(loaded == null) {
								bitmapRequest = request;
							}
							sourceBitmap = loaded;
						}
						
						// Still waiting?
						if(sourceBitmap == null) {
							// Alpha goes to 0 while waiting, so the default drawable shows and the
							// bitmap fades in once it arrives.
							resetDisplay();
							break bitmapLoad;
						}
					}
					
					// Process in a thread.
					if(displayedBitmap == null) {
						if(bitmapProcessTask == null) {
							// Unlike the first attempt, this passes a callback. On a miss the
							// processor's releaser is kept as bitmapProcessTask.
							Bitmap processed = processBitmap(false);
							if(processed != null) {
								setDisplayedBitmap(processed);
								setDrawAlpha(255);
							}
						}
					}
					
					// Still null?
					if(displayedBitmap == null) {
						resetDisplay();
						
					} else {
						// Start the display animation.
						if(getAnimation() == null && alpha != 255) {
							AlphaAnimation f = new AlphaAnimation(0.0f, 1.0f);
							f.setDuration(250 + 150);
							f.setInterpolator(new AccelerateInterpolator(3.0f));
							f.setFillAfter(true);
							f.setAnimationListener(new FadeInListener(this));
							startAnimation(f);
						}
					}
				}
			}
			
			/***********************************************
			 * Perform drawable loading and processing.
			 * 
			 * Only do this if:
			 *   >- We have a valid default resource ID (greater than 0).
			 *   >- We have not failed on this resource ID.
			 *   >- We finally have a drawable loader and bitmap processor object.
			 **********************************************/
			
			if(defaultImgResId <= 0 || drawableLoadFailed || drawableLoader == null || bitmapProcessor == null) {
				cancelDrawableLoad();
			} else {
				drawableLoad: {
					// Try doing a synchronous drawable load.
					if(displayedDrawable == null) {
						if(sourceDrawable == null && drawableRequest == null && drawableProcessTask == null) {
							Drawable drawable = processDrawable(true);
							if(drawable != null) {
								setDisplayedDrawable(drawable);
							}
						}
					}
					
					// If we still don't have a displayed drawable, load the source asynchronously.
					if(displayedDrawable == null) {
						if(sourceDrawable == null && drawableRequest == null) {
							// The drawable loader has no synchronous return here. The source
							// always arrives through the callback.
							drawableRequest = drawableLoader.load(defaultImgResId, new DrawableLoadCallback(this));
						}
						
						// Still waiting for the source drawable?
						if(sourceDrawable == null) {
							break drawableLoad;
						}
					}
					
					// Process in a thread.
					if(displayedDrawable == null) {
						if(drawableProcessTask == null) {
							Drawable drawable = processDrawable(false);
							if(drawable != null) {
								setDisplayedDrawable(drawable);
							}
						}
					}
				}
			}

			
			/***********************************************
			 * Show/hide the progress bar.
			 **********************************************/
			if(!useProgress) {
				progressBar.setVisibility(ProgressBar.GONE);
			} else {
				// The bar is shown only while a URL request or a bitmap processing task is
				// pending. Drawable work never shows it.
				if(bitmapRequest == null && bitmapProcessTask == null) {
					progressBar.setVisibility(ProgressBar.INVISIBLE);
				} else {
					progressBar.setVisibility(ProgressBar.VISIBLE);
					progressBar.setIndeterminate(true);
				}
			}
		}
	}
	
	/***********************************************************
	 * 
	 * Bitmap Processing and Setup
	 * 
	 **********************************************************/
	
	private void resetDisplay() {
		clearAnimation();
		setDrawAlpha(0);
	}
	
	void cancelDrawableLoad() {
		if(drawableRequest != null) {
			drawableRequest.cancel();
			drawableRequest = null;
		}
		sourceDrawable = null;
		cancelDrawableProcessing();
	}
	
	void cancelDrawableProcessing() {
		if(drawableProcessTask != null) {
			drawableProcessTask.release();
			drawableProcessTask = null;
		}
		displayedDrawable = null;
		drawableSrcRect.setEmpty();
		drawableDstRect.setEmpty();
	}
	
	Drawable processDrawable(boolean synchronous) {
		Drawable drawable = null;
		if(sourceDrawable instanceof BitmapDrawable) {
			BitmapDrawable drawableBmp = (BitmapDrawable) sourceDrawable;
			Bitmap sourceBitmap = drawableBmp.getBitmap();
			Point size = getContentSize();
			String id = "android.resource:///" + defaultImgResId;
			BitmapLoadCallback callback = synchronous ? null : new BitmapLoadCallback(this);
			BitmapHolder result = bitmapProcessor.process(sourceBitmap, size.x, size.y, scaleType, id, callback);
			if(result.bitmap != null) {
				drawable = new BitmapDrawable(getResources(), result.bitmap);
			} else {
				drawableProcessTask = result.releaser;
			}
		} else {
			drawable = sourceDrawable;
		}
		return drawable;
	}
	
	/**
	 * With a zero or negative content size the rects stay empty, and onDraw() skips the drawable.
	 * onSizeChanged() later redoes processing at the real size.
	 */
	void setDisplayedDrawable(Drawable drawable) {
		// Already set?
		if(displayedDrawable == drawable) {
			return;
		}
		
		// Set the new drawable and compute the size rects.
		displayedDrawable = drawable;
		drawableSrcRect.setEmpty();
		drawableDstRect.setEmpty();
		if(displayedDrawable != null) {
			Point size = getContentSize();
			if(size.x > 0 && size.y > 0) {
				// Compute the scaled positioning rectangles.
				ImageScaling.computeScaledRects(
						displayedDrawable.getIntrinsicWidth(), displayedDrawable.getIntrinsicHeight(), 
						size.x, size.y, scaleType, drawableSrcRect, drawableDstRect, true);
				
				// Set the bounds of the drawable.
				displayedDrawable.setBounds(drawableDstRect);
			}
		}
		
		// Redraw anyway, ok?
		invalidate();
	}
	
	/**
	 * The url gave no bitmap: it is not tried again until the url is set again or the view is
	 * attached again.
	 */
	final void cancelLoad() {
		urlLoadFailed = true;
		cancelBitmapLoad();
	}
	
	void cancelBitmapLoad() {
		// Cancel and remove the pending bitmap request.
		if(bitmapRequest != null) {
			bitmapRequest.cancel();
			bitmapRequest = null;
		}
		
		// Remove the source bitmap.
		sourceBitmap = null;
		
		// Remove all processing.
		cancelBitmapProcessing();
	}
	
	void cancelBitmapProcessing() {
		// Cancel the pending bitmap process task.
		if(bitmapProcessTask != null) {
			bitmapProcessTask.release();
			bitmapProcessTask = null;
		}
		
		// Clear the displayed bitmap.
		displayedBitmap = null;
		
		// Clear the src and dst rects.
		bitmapSrcRect.setEmpty();
		bitmapDstRect.setEmpty();
		
		// Reset the display.
		resetDisplay();
	}
	
	/**
	 * Perform the Bitmap operation.
	 * 
	 * If the source bitmap is smaller or equal to the size of the view, it is used as is.
	 * 
	 * Otherwise the bitmap is handed to the bitmap processor. Unless synchronous, a callback
	 * is passed along so the result can be delivered later.
	 * 
	 * @return Returns a non-null bitmap if one is available right away. Returns null otherwise.
	 */
	final Bitmap processBitmap(boolean synchronous) {
		Bitmap displayable = null;
		Point size = getContentSize();
		if(sourceBitmap != null && size.x >= sourceBitmap.getWidth() && size.y >= sourceBitmap.getHeight()) {
			// The source bitmap is right size or smaller. Use as is.
			displayable = sourceBitmap;
			
		} else {
			// Process the bitmap in a thread if we have to do so.
			ThumbnailLoadCallback callback = synchronous ? null : new ThumbnailLoadCallback(this);
			BitmapHolder result = bitmapProcessor.process(sourceBitmap, size.x, size.y, scaleType, url, callback);
			if(result.bitmap != null) {
				displayable = result.bitmap;
			} else {
				bitmapProcessTask = result.releaser;
			}
		}
		return displayable;
	}
	
	/**
	 * Same identity rule as setDisplayedDrawable(). Empty rects when the content size is not
	 * positive mean onDraw() draws nothing.
	 */
	void setDisplayedBitmap(Bitmap newBitmap) {
		// Do we need to do anything?
		if(displayedBitmap == newBitmap) {
			return;
		}
		
		// Set the new bitmap and compute the size rects.
		displayedBitmap = newBitmap;
		bitmapSrcRect.setEmpty();
		bitmapDstRect.setEmpty();
		if(displayedBitmap != null) {
			Point size = getContentSize();
			if(size.x > 0 && size.y > 0) {
				// Compute the scaled positioning rectangles.
				ImageScaling.computeScaledRects(
						displayedBitmap.getWidth(), displayedBitmap.getHeight(), 
						size.x, size.y, scaleType, bitmapSrcRect, bitmapDstRect, true);
			}
		}
		
		// Redraw anyway, ok?
		invalidate();
	}

	/*************************************************
	 * 
	 * Drawing Methods
	 * 
	 *************************************************/
	
	private void setDrawAlpha(int alpha) {
		// Clamps to 0..255, and redraws only when the value really changes.
		alpha = Math.min(Math.max(0, alpha), 255);
		if(alpha != this.alpha) {
			this.alpha = alpha;
			invalidate();
		}
	}
	
	/**
	 * Can be negative when padding exceeds the view size. Callers check for values above 0.
	 */
	private Point getContentSize() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return new Point(width, height);
	}
	
	/**
	 * Returning true tells the framework this view applies alpha itself. Alpha animations
	 * therefore change only the bitmap's paint, not the whole view or the progress bar.
	 */
	@Override 
	protected boolean onSetAlpha(int alpha) {
		setDrawAlpha(alpha);
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Always let the parent do its thing first.
		super.onDraw(canvas);
		
		// Do we have a drawable and bitmap AND are both the source and dest rect not empty.
		boolean showDrawable = (displayedDrawable != null) && !drawableSrcRect.isEmpty() && !drawableDstRect.isEmpty();
		boolean showBitmap = (displayedBitmap != null) && !bitmapSrcRect.isEmpty() && !bitmapDstRect.isEmpty();
		
		if(showDrawable || showBitmap) {
			canvas.save();
			try {
				// Set up the shifts.
				canvas.translate(getPaddingLeft(), getPaddingTop());
				
				// Draw the drawable first, but only if we are NOT showing the bitmap, or the alpha is under 255.
				if(showDrawable && (!showBitmap || alpha < 255)) {
					displayedDrawable.draw(canvas);
				}
				
				// Draw the bitmap on top, if the alpha is relevant.
				if(showBitmap && alpha > 0) {
					// Create a shared paint object reference.
					Paint alphaPaint = null;
					// A null paint when opaque avoids allocating a Paint on every frame.
					if(alpha < 255) {
						alphaPaint = new Paint();
						alphaPaint.setAlpha(alpha);
					}
					
					// Draw the bitmap. We have a special case if:
					//  >- The source rect is identical to the bitmap size.
					//  >- The dst rect width and height are identical to the source rect.
					//
					// We use a fast path using drawBitmap(bitmap, left, top, paint) if so. 
					if(	bitmapSrcRect.left == 0 && bitmapSrcRect.right == displayedBitmap.getWidth() &&
							bitmapSrcRect.top == 0 && bitmapSrcRect.bottom == displayedBitmap.getHeight() &&
							bitmapDstRect.width() == bitmapSrcRect.right && bitmapDstRect.height() == bitmapSrcRect.bottom) {
						canvas.drawBitmap(displayedBitmap, bitmapDstRect.left, bitmapDstRect.top, alphaPaint);
					} else {
						canvas.drawBitmap(displayedBitmap, bitmapSrcRect, bitmapDstRect, alphaPaint);
					}
				}
			} finally {
				// Restore the canvas.
				canvas.restore();
			}
		}
	}
	
	
	/**
	 * Keeps the content square unless both specs are EXACTLY or both are UNSPECIFIED. Example:
	 * width EXACTLY 200, height AT_MOST 500, 10 px padding on each side gives content 180x180 and
	 * a measured 200 x (180 + vertical padding).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/*****************************************************
		 * Determine our requested width and  height. 
		 *****************************************************/
		
		// Extract values from the width and height specs.
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// Compute content requested dimensions, if we need them.
		int hpadding = getPaddingLeft() + getPaddingRight();
		int vpadding = getPaddingTop() + getPaddingBottom();
		
		// Computed width and height.
		int computedWidth;
		int computedHeight;
		
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// Derive a square content size unless both dimensions are fixed or both are unspecified.
		if((widthSpecMode != MeasureSpec.EXACTLY || heightSpecMode != MeasureSpec.EXACTLY)
				&& (widthSpecMode != MeasureSpec.UNSPECIFIED || heightSpecMode != MeasureSpec.UNSPECIFIED)) { 
			// Compute the inset width and height.
			int contentInsetWidth = widthSpecSize - hpadding;
			int contentInsetHeight = heightSpecSize - vpadding;
			
			// Determine what dimension needs to be scaled.
			int contentScaledWidth;
			int contentScaledHeight;
			// Width decides when it is exact or when height is unspecified. Height decides in the
			// mirrored cases. When both are AT_MOST, the smaller side wins.
			if(widthSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.UNSPECIFIED) {
				contentScaledWidth = contentInsetWidth;
				contentScaledHeight = contentScaledWidth;
			} else if(heightSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.UNSPECIFIED) {
				contentScaledHeight = contentInsetHeight;
				contentScaledWidth = contentScaledHeight;
			} else {
				contentScaledWidth = Math.min(contentInsetWidth, contentInsetHeight);
				contentScaledHeight = contentScaledWidth;
			}
			
			// Compute the final width and height.
			computedWidth = contentScaledWidth + hpadding;
			computedHeight = contentScaledHeight + vpadding;
			
		} else {
			// Use the spec sizes as given.
			computedWidth = widthSpecSize;
			computedHeight = heightSpecSize;
		}
		
		// Get margins from the child.
		MarginLayoutParams childLp = (MarginLayoutParams) progressBar.getLayoutParams();
		int childWidthSpaceTaken = childLp.leftMargin + childLp.rightMargin;
		int childHeightSpaceTaken = childLp.topMargin + childLp.bottomMargin;
		
		// Compute size for child views.
		int childWidthSize = computedWidth - childWidthSpaceTaken - hpadding;
		int childHeightSize = computedHeight - childHeightSpaceTaken - vpadding;

		// Clamped at 0 because margins plus padding can exceed the computed size.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidthSize), MeasureSpec.EXACTLY);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeightSize), MeasureSpec.EXACTLY);
		progressBar.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		
		// Save our measured dimensions.
		setMeasuredDimension(computedWidth, computedHeight);
	}
	
	/**
	 * Centres the progress bar in the content area using its measured size. The margins only
	 * shrank that size.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentLeft = getPaddingLeft();
		int contentTop = getPaddingTop();
		
		int contentWidth = r-l-contentLeft-getPaddingRight();
		int contentHeight = b-t-contentTop-getPaddingBottom();
		
		int childWidth = progressBar.getMeasuredWidth();
		int childHeight = progressBar.getMeasuredHeight();

		int childLeft = contentLeft + (contentWidth - childWidth) / 2;
		int childTop = contentTop + (contentHeight - childHeight) / 2;
		progressBar.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
	}
	
	/**
	 * Processed output was sized for the old dimensions, so it is discarded. Loaded sources are
	 * kept and reprocessed.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cancelBitmapProcessing();
		cancelDrawableProcessing();
		scheduleUpdate();
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Each visibility or attach change clears the failure flags so a failed load is retried.
		urlLoadFailed = false;
		drawableLoadFailed = false;
		updateImage();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
		urlLoadFailed = false;
		drawableLoadFailed = false;
		updateImage();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Flags are cleared before updateImage(), so wantImages is false and every request and
		// bitmap reference is released before super runs.
		attachedToWindow = false;
		temporarilyDetached = false;
		urlLoadFailed = false;
		drawableLoadFailed = false;
		updateImage();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		urlLoadFailed = false;
		drawableLoadFailed = false;
		updateImage();
	}
	
	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		// While temporarily detached the images are still wanted, so they are kept rather than
		// released.
		temporarilyDetached = true;
		updateImage();
	}
	
	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		temporarilyDetached = false;
		// Scheduled rather than run now, so the update happens after the reattach completes.
		scheduleUpdate();
	}
	
	public void setUseProgress(boolean useProgress) {
		if(this.useProgress != useProgress) {
			this.useProgress = useProgress;
			if(useProgress) {
				requestLayout();
			}
			scheduleUpdate();
		}
	}
	
	public void setScaleType(ImageView.ScaleType newScaleType) {
		if(scaleType != newScaleType) {
			scaleType = newScaleType;
			// Scaling changed, so processed results are discarded. The loaded source bitmap and
			// drawable are kept for reprocessing.
			cancelDrawableProcessing();
			cancelBitmapProcessing();
			scheduleUpdate();
		}
	}
	
	public void setDefaultImgResId(int defaultImgResId) {
		if(this.defaultImgResId != defaultImgResId) {
			drawableLoadFailed = false;
			this.defaultImgResId = defaultImgResId;
			cancelDrawableLoad();
			scheduleUpdate();
		}
	}
	
	public void setUrl(String url, BitmapType bitmapType) {
		// Setting the same URL and type again does nothing, so a URL that failed is not retried
		// here.
		if(!TextUtils.equals(this.url, url) || this.bitmapType != bitmapType) {
			// Only zero out the failure flag if the image URL or type changed.
			urlLoadFailed = false;
			this.url = url;
			this.bitmapType = bitmapType;
			cancelBitmapLoad();
			// Runs now, not scheduled, so a cached bitmap can appear before the next frame.
			updateImage();
		}
	}
	
	public void setUrl(String url) {
		setUrl(url, BitmapType.URL);
	}
	
	/**
	 * Sets if we want to save the bitmaps that we load from the URL.
	 * 
	 * @param saveToFSCache Set to true to save to the cache, false otherwise.
	 */
	public void setSaveToFSCache(boolean saveToFSCache) {
		// Only requests created after this call use the new cache lifetime. A pending request
		// keeps its own.
		if(this.saveToFSCache != saveToFSCache) {
			this.saveToFSCache = saveToFSCache;
		}
	}
	
	/**
	 * Returns the source bitmap that was loaded from the URL, or else the bitmap
	 * of the default drawable.
	 */
	public final Bitmap getSourceBitmap() {
		// The URL bitmap takes precedence. The drawable's bitmap is returned only when no URL
		// bitmap is loaded. The result can be null.
		Bitmap bmp = sourceBitmap;
		if(bmp == null && sourceDrawable instanceof BitmapDrawable) {
			BitmapDrawable drawableBmp = (BitmapDrawable) sourceDrawable;
			bmp = drawableBmp.getBitmap();
		}
		return bmp;
	}
}
