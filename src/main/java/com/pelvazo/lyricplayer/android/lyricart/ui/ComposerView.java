/*
 * A square composing surface that draws a picture and movable text lines on top of it, and lets
 * the user pick, drag, resize and delete those lines and pan the picture. onLayout fits a centred
 * square content area, derives the crop range and the text area from a 480-pixel base scale, and
 * lays out every line; onDraw and onTouchEvent both rely on those rectangles. One finger on a line
 * selects it and may start a drag, one finger elsewhere pans the picture, and two fingers
 * pinch-resize the selected line or the base size. Positions are stored in 480-base units and
 * converted with getScale. A child remove button is found by id, placed beside the selected line,
 * and hidden again by a delayed handler message.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvazo.common.Pair;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.lyricart.ArtDefaults;
import com.pelvazo.lyricplayer.android.lyricart.ArtText;
import com.pelvazo.lyricplayer.android.lyricart.ImageScale;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as its own hierarchy listener, so the remove button is looked up again whenever
 * a child is added or removed.
 */
public class ComposerView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
	/**
	 * Carries message 1, the delayed auto-hide of the remove button; cancelScheduledHide removes
	 * it and detaching drops every pending message.
	 */
	private Handler handler;
	ComposerControls owner;
		
	/**
	 * List order is drawing order: later lines are drawn over earlier ones, hit-testing walks from
	 * the end, and a dropped line is moved to the end.
	 */
	ArrayList<TextLayoutItem> textLines;	
	ImageFilter filter;
	Bundle filterParams;
	Bitmap image;
	private Bitmap instructionsImage;
	
	/**
	 * Present only while a one-finger touch may pan the picture; its active flag is set on the
	 * first move.
	 */
	private LinePointState touchState;
	private PinchGesture pinchState;
	/**
	 * Index into textLines, or -1 when nothing is selected.
	 */
	int selectedIndex;
	/**
	 * Created when a line is touched; its pointerId holds that line's index in textLines, and the
	 * drag counts as active only once pressed is set.
	 */
	private PointerState dragState;
	
	// contentRect is the entire interior content area, including the text overlay
	Rect contentRect;
	/**
	 * Left empty by refreshAfterChange until the next onLayout fills it, which makes hasTextArea
	 * false in between.
	 */
	private Rect textRect; // only the interior text area after applying insets
		
	private Paint bitmapPaint;
	private Paint fillPaint;
	private StylePaint layoutHelper;
	
	boolean attached;
	
	/**
	 * Allowed range for scaledCropOffset in scaled pixels; when the scaled picture is smaller than
	 * the square, the range runs from a negative value up to 0.
	 */
	private Rect cropRange;
	/**
	 * The same offset as scaledCropOffset but in 480-base units; updateCropOrigin and
	 * setImageCropOrigin keep the two in step.
	 */
	private Point cropOrigin;	
	Point scaledCropOffset;
	private PointF imageScaleFactors;	
	/**
	 * Filled by onLayout with the rounded scaled picture size.
	 */
	Point imageOffset;
	private ImageScale imageScaleMode;
	private float brightness;
	private int unselectedColor;
	private int selectedColor;
	private int outlineColor;
			
	private View removeButton;
	private Toast hintToast;	// zoom hint, only shown from touch events
	RenderEngine filterProcessor;
	private ComposerRenderer renderer;	
	
	/**
	 * Clears the selection and also drops any pinch in progress.
	 */
	static void dismissSelection(ComposerView view) {
		view.clearSelection(false);
	}
	
	/**
	 * Forwards to owner.onReset only while the view is attached and has an owner; otherwise the
	 * call is ignored.
	 */
	static void notifyRenderComplete(ComposerView view) {
		if (view.attached && view.owner != null) {
			view.owner.onReset();
		}
	}
	
	public ComposerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ComposerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ComposerView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Tries to come out square when the parent allows it. If both sides are unspecified it uses
	 * the shorter screen side, and an unspecified side copies the other one. If width is AT_MOST
	 * and height is bounded, width shrinks to min(width, height): AT_MOST 1080 by AT_MOST 1920
	 * measures as 1080x1920, and onLayout then centres the square inside.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
				// use the smaller screen dimension
				final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
				widthSize = Math.min(metrics.widthPixels, metrics.heightPixels);
				heightSize = widthSize;
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				// match width
				heightSize = widthSize;
			} else if (widthMode == MeasureSpec.UNSPECIFIED) {
				// match height
				widthSize = heightSize;
			} else if (widthMode != MeasureSpec.EXACTLY) {
				widthSize = Math.min(widthSize, heightSize);
			}
		}
		
		setMeasuredDimension(widthSize, heightSize);
		
		// The remove button may take up to a quarter of each side of this view.
		if (hasRemoveButton()) {
			final int measureWidth = widthSize / 4;
			final int measureHeight = heightSize / 4;
			removeButton.measure(
					MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST), 
					MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.AT_MOST));
		}
	}
	
	/**
	 * Every derived size is recomputed from the square content area. For 1080x1920 without
	 * padding, the content becomes 1080x1080 starting at top 420, and the scale is 1080/480 =
	 * 2.25. If the area is empty, only the renderer update and the button steps run, and textRect
	 * keeps its old value.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentRect.left = getPaddingLeft();
		contentRect.right = (r - l) - getPaddingRight();
		contentRect.top = getPaddingTop();
		contentRect.bottom = (b - t) - getPaddingBottom();
				
		if (!contentRect.isEmpty()) {
			int w = contentRect.width();
			final int h = contentRect.height();
			
			if (w < h) {
				contentRect.top += (h - w) / 2;
				contentRect.bottom = contentRect.top + w;
			}
			else if (w > h) {
				contentRect.left += (w - h) / 2;
				contentRect.right = contentRect.left + h;
				w = h;
			}
			
			// The picture's scale factors and size from computeScale are multiplied by the view
			// scale, so every crop value below is in view pixels.
			final float scale = getScale();
			final PointF scaledSize = new PointF();
			PointF scaleFactors = new PointF(1.0f, 1.0f);
			Rect cropBounds = new Rect();
			
			if (image != null) {
				scaleFactors = filterProcessor.computeScale(imageScaleMode, image.getWidth(), image.getHeight(), scaledSize);
				scaleFactors.x *= scale;
				scaleFactors.y *= scale;
				scaledSize.x *= scale;
				scaledSize.y *= scale;

				// The crop range is how far the scaled picture overhangs the square. With a scaled
				// width of 1500 and w = 1080, the range is [0, 420]. With 900 the overhang is
				// -180, so the range is flipped to [-180, 0].
				cropBounds.right = Math.round(scaledSize.x) - w;
				cropBounds.bottom = Math.round(scaledSize.y) - w;
				
				// image smaller than the view, use a negative range instead
				if (cropBounds.right < 0) {
					cropBounds.left = cropBounds.right;
					cropBounds.right = 0;
				}
				
				if (cropBounds.bottom < 0) {
					cropBounds.top = cropBounds.bottom;
					cropBounds.bottom = 0;
				}
			}
			
			imageOffset.set(Math.round(scaledSize.x), Math.round(scaledSize.y));
			imageScaleFactors.set(scaleFactors);
			cropRange.set(cropBounds);
			
			// clamp cropping area
			scaledCropOffset.x = Math.min(Math.max(cropRange.left, scaledCropOffset.x), cropRange.right);
			scaledCropOffset.y = Math.min(Math.max(cropRange.top, scaledCropOffset.y), cropRange.bottom);
			updateCropOrigin();			// keep non scaled version in sync
						
			textRect.set(contentRect);
			// The default margins are copied so that scaling them does not change the shared
			// ArtDefaults value.
			final Rect insets = new Rect(ArtDefaults.defaultMargins);
				
			// insets are given for the 480px base size
			if (w != 480) {
				insets.left = Math.round(insets.left * scale);
				insets.top = Math.round(insets.top * scale);
				insets.right = Math.round(insets.right * scale);
				insets.bottom = Math.round(insets.bottom * scale);
			}
			
			textRect.left += insets.left;
			textRect.top += insets.top;
			textRect.right -= insets.right;
			textRect.bottom -= insets.bottom;
			
			// Text is laid out only when the margins leave some room. Each line wraps to the text
			// width, then is placed from its anchor within contentRect.
			if (!textRect.isEmpty()) {
				// precompute style dimensions for this scale
				layoutHelper.setScale(scale);
				layoutHelper.applySize();
				
				// invalidate text layout based on new scale
				final int textWidth = textRect.width(); 				
				for (TextLayoutItem item : textLines) {
					item.layoutText(textWidth, layoutHelper);
					item.position(contentRect);
				}
			}
		}
		
		// schedule a new render if needed
		renderer.update();
		
		// re-place the remove button
		if (hasRemoveButton()) {
			final int left = removeButton.getLeft();
			final int top = removeButton.getTop();
			removeButton.layout(left, top, left + removeButton.getMeasuredWidth(), top + removeButton.getMeasuredHeight());
		}

		// ensure remove button re-rendered in the right position
		if (hasSelection() && isRemoveButtonVisible()) {
			showRemoveButton();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// onLayout has not produced a content area yet, so there is nothing to draw into.
		if (!hasContentArea()) {
			// no size yet
			return;
		}
		
		canvas.clipRect(contentRect, Region.Op.INTERSECT);
		
		// clear to black
		canvas.drawColor(0xff000000);
		
		// instructions image is drawn when content is empty
		if (instructionsImage != null) {
			if (image == null && textLines.size() <= 0) {
				canvas.drawBitmap(instructionsImage, 
						new Rect(0, 0, instructionsImage.getWidth(), instructionsImage.getHeight()), 
						contentRect, null);
			}
		}
		
		// on top of that, draw actual pre-rendered image
		renderer.draw(canvas, bitmapPaint);
				
		// following only performed when text area is available
		// text lines will also be clipped to this rectangle at the end
		if (hasTextArea()) {
			canvas.clipRect(textRect, Region.Op.INTERSECT);
			
			final boolean dragging = isDragging();
			// While dragging, the dragged line's index comes from dragState, so it is skipped here
			// and drawn last, on top.
			final int selectedIdx = (dragging) ? dragState.pointerId : this.selectedIndex;
			final int len = textLines.size();
			
			for (int i = 0; i < len; i++) {
				if (i != selectedIdx) {
					final TextLayoutItem item = textLines.get(i);
					final Rect itemBounds = item.bounds;
					
					// skip lines that would not be visible in the text area
					if (!item.isReady() || !Rect.intersects(textRect, itemBounds))
						continue;
					
					canvas.save();
					try {
						canvas.clipRect(itemBounds, Region.Op.INTERSECT);							
						canvas.translate(itemBounds.left, itemBounds.top);						
						// The colour is set before each draw because the same item's style is used
						// for both the selected and the unselected colour.
						item.style.setColor(unselectedColor);
						item.layout.draw(canvas);
					} finally {
						canvas.restore();
					}
				}
			}
						
			if (0 <= selectedIdx) {
				final Paint p = fillPaint;
				final TextLayoutItem item = textLines.get(selectedIdx);
				Rect bounds = item.bounds;
				
				// The dragged line is drawn at its offset position on a copy of its bounds.
				// item.bounds itself only moves when the line is dropped.
				if (dragging) {
					bounds = new Rect(item.bounds);			// we need to reuse original so make a copy
												
					// frame the bounds to be within the allowable placement area
					final int dx = dragState.offset.x - dragState.position.x;
					final int dy = dragState.offset.y - dragState.position.y;
					bounds.offset(dx, dy);
					
					// The shift is cut back so the line stops at the text area edge. With
					// textRect.right 1000, bounds.right 950 and dx 80, the right edge would reach
					// 1030, so dx becomes max(0, 80 - 30) = 50. A line already past the edge gets
					// 0, so it cannot move further out.
					int clampedDx = dx;
					if (dx > 0) {
						if (bounds.right > textRect.right) {
							clampedDx = Math.max(0, dx - (bounds.right - textRect.right));
						}
					} else if (dx < 0) {
						if (bounds.left < textRect.left) {
							clampedDx = Math.min(0, dx - (bounds.left - textRect.left));
						}
					}
					
					int clampedDy = dy;
					if (dy > 0) {
						if (bounds.bottom > textRect.bottom) {
							clampedDy = Math.max(0, dy - (bounds.bottom - textRect.bottom));
						}
					} else if (dy < 0) {
						if (bounds.top < textRect.top) {
							clampedDy = Math.min(0, dy - (bounds.top - textRect.top));
						}
					}
					
					if (dx != clampedDx || dy != clampedDy) {
						bounds.set(item.bounds);
						bounds.offset(clampedDx, clampedDy);
					}

					// remember where the line would be dropped
					if (dragState.start == null) {
						dragState.start = new Point(bounds.left, bounds.top);
					} else {
						dragState.start.set(bounds.left, bounds.top);
					}
				}
				
				if (Rect.intersects(textRect, bounds)) {
					// The grey rounded outline, 2 px larger on each side, marks a selection only
					// while it is not being dragged.
					if (!dragging) {
						p.setColor(this.outlineColor);
						final RectF outlineRect = new RectF(bounds);
						outlineRect.inset(-2.0f, -2.0f);
						canvas.drawRoundRect(outlineRect, 5.0f, 5.0f, p);
					}
					
					canvas.save();
					
					try {
						canvas.clipRect(bounds, Region.Op.INTERSECT);							
						canvas.translate(bounds.left, bounds.top);
						item.style.setColor(this.selectedColor);
						item.layout.draw(canvas);
					} finally {
						canvas.restore();
					}
				}
			}				
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		new StringBuilder("ComposerView::onFinishInflate:: has=").append(hasRemoveButton());
		
		// Picks up a remove button that was inflated as a child from XML.
		updateRemoveButton();
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This flag decides whether notifyRenderComplete reaches the owner.
        attached = true;
        renderer.update();
    }
	
	@Override
	protected void onDetachedFromWindow() {
		attached = false;
        renderer.update();
        // Drops the selection and all pending handler messages, so no auto-hide runs after
        // detaching.
        clearSelection(false);		
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN :
			handled = true;
			
			// capture pinch gesture if possible
			// ignore if there's no text
			boolean pinching = hasTextArea() && textLines.size() > 0 && event.getPointerCount() >= 2;
			if (pinching) {
				// going from drag to pinch will reset any ongoing drag state
				endDrag();
				
				// clear line point state if any
				touchState = null;
				cancelScheduledHide();
				
	            // The pinch starts from the base text size, or from the selected line's own size
	            // when its styleIndex is positive. That line then becomes the pinch target; with
	            // no selection, the base size is the target.
	            int size = layoutHelper.getBaseSize();
	            TextLayoutItem selLine = null;
	            
				if (hasSelection()) {
					selLine = textLines.get(selectedIndex);
					if (selLine.styleIndex > 0) {
						size = selLine.styleIndex;
					}
				}
				
				pinchState = new PinchGesture(selLine, size, event);
			}
			else {
				pinchState = null;
			}				
			
			if (!pinching) {
				// An extra pointer that does not start a pinch cancels the selection and any
				// panning.
				if (event.getPointerCount() > 1) {
					// when any pointer down is not a pinch gesture,
					// cancel any selection ui actions
					clearSelection(false);
					touchState = null;
				} else {
					final int xx = Math.round(event.getX());
					final int yy = Math.round(event.getY());
					
					int idx = -1;
					
					if (hasTextArea() && textRect.contains(xx, yy)) {
						// The search walks from the last line so the topmost drawn line wins where
						// lines overlap. It leaves -1 if no line bounds contain the point.
						for (idx = textLines.size() - 1; idx >= 0; idx--) {
							final TextLayoutItem item = textLines.get(idx);
							if (item.bounds.contains(xx, yy))
								break;
						}
						
						if (idx < 0)
							idx = -1;
					}
					
					// touched outside of all lines
					if (idx < 0) {
						clearSelection(false);
						
						// when we are not on a line, look if we are touching the picture
						// so that we can pan that instead. 
						boolean panning = false;
						// Panning starts only if the picture can move on at least one axis and the
						// touch is inside the content square.
						if (hasContentArea() && image != null) {
							// but only if it can actually be cropped
							if (cropRange.width() > 0 || cropRange.height() > 0) {
								if (contentRect.contains(xx, yy)) {
									this.touchState = new LinePointState(xx, yy);
									panning = true;
								}
							}
						}
						
						if (!panning)
							touchState = null;
						
						break;
					}
					
					final int prevSelection = selectedIndex;
					boolean selected = (idx >= 0 && idx < textLines.size() && 
						hasTextArea() && !textLines.get(idx).bounds.isEmpty()); 
										
					if (selected) {
						selectedIndex = idx;
						invalidate();
					}
					
					if (!selected) {
						clearSelection(false);
					}
										
					if (selected) {
						cancelScheduledHide();
						hideRemoveButton();
						
						// The zoom hint toast appears only when a different line becomes selected.
						// With an owner, that happens only if owner.isReady(), and owner.onUndo is
						// called first; without an owner it is always shown.
						if (selectedIndex != prevSelection) {
							cancelHint();
							
							if (owner != null) {
								if (owner.isReady()) {
									owner.onUndo();	
									
									hintToast = Toast.makeText(
											getContext().getApplicationContext(), 
											StringResources.lyricart_hint_zoom, Toast.LENGTH_LONG);
									hintToast.show();
								}
							} else {
								// still show the hint
								hintToast = Toast.makeText(
										getContext().getApplicationContext(), 
										StringResources.lyricart_hint_zoom, Toast.LENGTH_LONG);
								hintToast.show();
							}
						}
						
						// Records the touched line and the touch-down point. Dragging does not
						// begin until ACTION_MOVE passes the 10 px threshold.
						dragState = new PointerState(idx, new Point(xx, yy));
					}
				}
			}
			break;
						
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_POINTER_UP :
			if (isDragging()) {
				// handled stays false on this path, so the event also goes to super.onTouchEvent.
				handled = false;
				int xx = Math.round(event.getX());
				int yy = Math.round(event.getY());
				
				if (hasTextArea() && textRect.contains(xx, yy)) {
					final PointerState ps = dragState; 
					if (ps.start != null) {
						// reorder as a side-effect
						final TextLayoutItem item = textLines.remove(ps.pointerId);
						textLines.add(item);
						item.bounds.offsetTo(ps.start.x, ps.start.y);
						
						// now update anchor value to correspond to center alignment of text (bounds
						// are already updated so we don't need to call position())
						final float itemScale = getScale();
						// The anchor is stored in 480-base units: x is the horizontal centre and y
						// the top, both relative to the content square. At scale 2.25 with centerX
						// 700 and left 0, x = round(700 / 2.25) = 311.
						item.anchor.x = Math.round((item.bounds.centerX() - contentRect.left) / itemScale);
						item.anchor.y = Math.round((item.bounds.top - contentRect.top) / itemScale);
						
						invalidate();
						if (owner != null) {
							owner.onRedo();
						}
					}
				}	
				
				clearSelection(false);
			} 
			else if (hasSelection()) {
				// A release without a drag is a tap on a line. It shows the remove button and
				// schedules message 1 to hide it 2000 ms later.
				showRemoveButton();
				
				// auto hide the remove button after 2 seconds
				cancelScheduledHide();
				handler.sendEmptyMessageDelayed(1, 2000);
			}
			
			// end any gesture
			endDrag();
			pinchState = null;
			touchState = null;
			break;
			
		case MotionEvent.ACTION_MOVE :
			handled = true;

			if (pinchState != null) {
				handled = true;
				
				int size = pinchState.scaledSize(event);
				if (pinchState.item == null) {
					// only update the base size
					if (applyTextSize(size, true)) {
						if (owner != null) {
							owner.onClear();	// changing base style
						}
					}
				} else {
					boolean changed = false;
					final TextLayoutItem item = pinchState.item;
					// The pinch size is stored in the line's styleIndex. Only that line is laid
					// out and positioned again, and the button follows its new bounds.
					if (item.styleIndex != size) {
						changed = true;
						item.styleIndex = size;
					}
							
					if (changed) {
						if (hasTextArea()) {
							layoutHelper.setScale(getScale());
							layoutHelper.applySize();
							pinchState.item.layoutText(textRect.width(), layoutHelper);
							pinchState.item.position(contentRect);
							showRemoveButton();
							invalidate();
						}
						
						if (owner != null) {
							owner.onRedo();
						}
					}
				}
			} else if (dragState != null) {
				handled = true;
				int xx = Math.round(event.getX());
				int yy = Math.round(event.getY());
				
				if (!isDragging()) {
					final PointerState ps = dragState;		
					
					// a move beyond 10px starts a drag
					if ((Math.abs(xx - ps.position.x) > 10 || Math.abs(yy - ps.position.y) > 10)) {
						final Point p = ps.smoother.addSample(xx, yy);
						if (p != null) {
							ps.offset.set(p.x, p.y);
							ps.pressed = true;
						}
					}
					else {
						// reset accumulator so we don't miss the click
						ps.smoother.reset();
					}
					
					if (ps.pressed) {
						// immediately hide remove button and re-draw
						hideRemoveButton();
						invalidate();
					}
				}
				
				{
					final PointerState ps = dragState;					
					// Every move feeds the smoother again. The offset is only updated, and the
					// view only redrawn, when the smoothed point differs by more than 5 px on
					// either axis.
					final Point p = ps.smoother.addSample(xx, yy);			
					boolean moved = false;
					
					if (p != null) {
						// check if we should care that the drag have changed
						if ((Math.abs(p.x - ps.offset.x) > 5 || Math.abs(p.y - ps.offset.y) > 5)) {
							ps.offset.set(p.x, p.y);
							moved = true;
						}
					}
					
					if (moved) {
						invalidate();			// only invalidate if visual affected
					}
				}
			} else if (touchState != null) {
				handled = true;
				
				// pan the image
				LinePointState lps = touchState;
				// On the first pan move there is a click sound and the selection is cleared, once
				// per gesture.
				if (!lps.active) {
					lps.active = true;
					playSoundEffect(SoundEffectConstants.CLICK);
					
					clearSelection(false);		
				}				
				
				int xx = Math.round(event.getX());
				int yy = Math.round(event.getY());				
				Point p = lps.smoother.addSample(xx, yy);
				Point delta = null;
				
				if (p != null) {
					int dx = p.x - lps.point.x;
					int dy = p.y - lps.point.y;
					
					// Smoothed movements of 5 px or less are ignored. The reference point advances
					// only when a move counts.
					if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
						lps.point.set(p.x, p.y);
						
						delta = new Point(dx, dy);
					}
				}
				
				if (delta != null) {				
					// The crop offset moves opposite to the finger, then is clamped to cropRange.
					// With offset x 100, range [0, 420] and a finger move of +150, the target is
					// -50, which clamps to 0.
					Point targetOffset = new Point(scaledCropOffset);
					targetOffset.offset(-delta.x, -delta.y);
					
					if (targetOffset.x < cropRange.left)
						targetOffset.x = cropRange.left;
					else if (targetOffset.x > cropRange.right)
						targetOffset.x = cropRange.right;
					
					if (targetOffset.y < cropRange.top) 
						targetOffset.y = cropRange.top;
					else if (targetOffset.y > cropRange.bottom)
						targetOffset.y = cropRange.bottom;
					
					if (!scaledCropOffset.equals(targetOffset)) {
						// The picture is rendered again only when the clamped offset actually
						// changed. The base-unit origin is updated to match.
						scaledCropOffset = targetOffset;
						updateCropOrigin();
						renderer.update();
						invalidate();			// only invalidate if visual effect observable
					}
				}
			}
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			clearSelection(false);
			touchState = null;
			break;
		}
		
		if (!handled)
			handled = super.onTouchEvent(event);
		
		return handled;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		// the remove button may have been added
		updateRemoveButton();
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// the remove button may have been removed
		updateRemoveButton();
	}
	
	/**
	 * Every field is created before updateRemoveButton runs, because it calls hideRemoveButton and
	 * requestLayout. The default colours are white for unselected lines, blue for the selected
	 * line and light grey for the outline.
	 */
	private void initView() {
		setWillNotDraw(false);
		
		filterProcessor = new RenderEngine(getContext(), new LyricArt());
		imageScaleMode = new ImageScale();
		imageOffset = new Point();
		imageScaleFactors = new PointF(1.0f, 1.0f);
		cropRange = new Rect();
		scaledCropOffset = new Point();
		cropOrigin = new Point();
		
		unselectedColor = 0xffffffff;
		selectedColor = 0xff0000ff;
		outlineColor = 0xffcccccc;
		
		textLines = new ArrayList<TextLayoutItem>();
		selectedIndex = -1;		// none selected
		layoutHelper = new StylePaint();
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		contentRect = new Rect();
		textRect = new Rect();		
		handler = new ComposerViewHandler(this);	// to auto hide remove button
		renderer = new ComposerRenderer(this);
		
		updateRemoveButton();
		setOnHierarchyChangeListener(this);
	}
	
	/**
	 * Looks up the button by id again. A newly found button starts hidden and triggers a layout so
	 * it gets measured. The old reference always loses its click listener, even if it is the same
	 * view; showRemoveButton sets the listener again.
	 */
	private void updateRemoveButton() {
		final boolean hadRemoveButton = hasRemoveButton();
		final View oldButton = removeButton;
		removeButton = findViewById(IdRes.lyricart_composerview_btn_remove);
		final boolean hasRemoveButton = hasRemoveButton();
		
		if (hasRemoveButton && !hadRemoveButton) {
			// view is new
			hideRemoveButton();
			requestLayout();
		}
		
		if (hadRemoveButton) {
			// release the previous button
			ViewUtils.setOnClickListener(oldButton, null);
		}
	}
	
	private boolean hasContentArea() {
		return !contentRect.isEmpty();
	}
	
	private boolean hasTextArea() {
		return hasContentArea() && !textRect.isEmpty();
	}
	
	/**
	 * Pixels per base unit: a 1080 px square gives 2.25. It falls back to 1 before layout.
	 */
	private float getScale() {
		return (hasContentArea()) ? ((float) contentRect.width() / 480.0f) : 1.0f;
	}
	
	/**
	 * keepPinch lets a pinch survive a change made by the pinch itself. Every other selection,
	 * drag, button, hint and scheduled-hide state is cleared.
	 */
	private void clearSelection(boolean keepPinch) {
		cancelScheduledHide();		
		if (hasSelection()) {
			selectedIndex = -1;
			invalidate();
		}
				
		hideRemoveButton();
		endDrag();

		if (!keepPinch)
			pinchState = null;
		
		cancelHint();
	}
	
	private void refreshAfterChange(boolean keepPinch) {
		clearSelection(keepPinch);
		// Emptying textRect makes hasTextArea false until onLayout has applied the new insets and
		// laid out the text again.
		textRect.setEmpty();
		
		// to apply new insets and update text render
		requestLayout();
		invalidate();
	}
	
	public final Bitmap getInstructionsImage() {
		return instructionsImage;
	}
	
	/**
	 * Set the instructions image. It is drawn when there is neither an image nor any text.
	 */
	public void setImageInstructions(Bitmap bitmap) {
		if (instructionsImage != bitmap) {
			instructionsImage = bitmap;
			invalidate();
		}
	}
		
	public final Bitmap getImage() {
		return image;
	}
	
	/**
	 * Sets the image to compose on; triggers a new layout and render.
	 * @param scaledImage to use.
	 */
	public void setImage(Bitmap scaledImage) {
		if (this.image != scaledImage) {
			this.image = scaledImage;
			clearTouchStateAndRelayout();
			renderer.update();
		}
	}
	
	public void setImageScale(ImageScale imageScale) {
		if (imageScale != null && !this.imageScaleMode.equals(imageScale)) {
			imageScaleMode.copyFrom(imageScale);
			clearTouchStateAndRelayout();			
		}
	}
	
	public final Point getCropOrigin() {		
		return cropOrigin;
	}
	
	/**
	 * The origin is in 480-base units and is scaled into view pixels here. It is clamped into
	 * cropRange the next time onLayout runs.
	 */
	public void setImageCropOrigin(Point cropOrigin) {
		if (cropOrigin != null && !this.cropOrigin.equals(cropOrigin)) {
			this.cropOrigin.set(cropOrigin.x, cropOrigin.y);
			
			// with a change we need to scale it accordingly
			final float scale = getScale();
			scaledCropOffset.x = Math.round(this.cropOrigin.x * scale);
			scaledCropOffset.y = Math.round(scale * this.cropOrigin.y);
			renderer.update();
			invalidate();
		}
	}
	
	/**
	 * Converts the scaled offset back to base units: 225 at scale 2.25 gives 100.
	 */
	private void updateCropOrigin() {
		final float scale = getScale();
		cropOrigin.x = Math.round(scaledCropOffset.x / scale);
		cropOrigin.y = Math.round(scaledCropOffset.y / scale);		
	}
	
	public void setImageBrightness(float v) {
		if (brightness != v) {
			brightness = v;
			// Brightness is a colour filter on the paint passed to renderer.draw, so only a redraw
			// is needed, not a new render.
			bitmapPaint.setColorFilter(filterProcessor.createBrightnessFilter(brightness));
			invalidate();			// nudge it to re-render with new brightness
		}
	}
	
	public final Bundle getFilterParams() {
		// returned by reference, do not modify it
		return filterParams;
	}
	
	public void setFilter(ImageFilter filter, Bundle parameters) {
		this.filter = filter;
		setFilterParams(parameters);
		renderer.update();
	}
	
	public void setFilterParams(Bundle parameters) {
		// Stores a shallow copy of the bundle. getFilterParams hands out this internal copy.
		filterParams = (parameters != null) ? (Bundle) parameters.clone() : null;
		renderer.update();
	}
	
	public final int getTextSize() {
		return layoutHelper.getBaseSize();
	}
	
	public void setTextSize(int v) {
		applyTextSize(v, false);
	}
	
	/**
	 * setBaseSize reports whether the size really changed; the layout is refreshed only in that
	 * case.
	 */
	private boolean applyTextSize(int v, boolean keepPinch) {
		boolean changed = layoutHelper.setBaseSize(v);
		
		if (changed) {
			refreshAfterChange(keepPinch);
		}
		
		return changed;
	}
	
	public void setTextColors(int unselectedColor, int selectedColor, int outlineColor) {
		this.unselectedColor = unselectedColor;
		this.selectedColor = selectedColor;
		this.outlineColor = outlineColor;
		this.invalidate();
	}
	
	public void setTypeface(Typeface typeface, int style) {
		if (layoutHelper.setFont(typeface, style)) {
			refreshAfterChange(false);	// this may hide remove button, unselect if selected.						
		}		
	}
	
	public final int getLineCount() {
		return textLines.size();
	}
	
	/**
	 * Get the lines as a new list of art texts. These can be passed in to addLines.
	 */
	public final ArrayList<ArtText> getArtTexts() {
		final ArrayList<ArtText> result = new ArrayList<ArtText>(textLines.size());
		
		for (TextLayoutItem item : textLines) {
			final ArtText t = new ArtText();
			
			t.setText(item.text);
			t.setPosition(item.anchor);
			t.setIndex(item.styleIndex);
			result.add(t);
		}
		
		return result;
	}
	
	/**
	 * Empty or null text is ignored.
	 */
	public final void addLine(String text) {
		if (!TextUtils.isEmpty(text)) {
			final TextLayoutItem item = new TextLayoutItem();
			item.text = text;			
			textLines.add(item);
			
			// lay out the new line first so that a free vertical gap
			// between the existing lines can be found for it
			boolean layoutItem = false;
			
			// A free spot is searched only if there are lines already and a text area exists.
			// Otherwise the whole layout is refreshed.
			if (textLines.size() > 1 && hasTextArea()) {
				final float scale = getScale();
				layoutHelper.setScale(scale);
				layoutHelper.applySize();
				item.layoutText(textRect.width(), layoutHelper);
				layoutItem = true;
				
				final int textLineCount = textLines.size();
				if (textLineCount > 1) {
					final int itemH = item.layout.getHeight();
								
					if (itemH > 0) {
						// find a spot
						final int skip = textLineCount - 1;
						int top = textRect.top;
						final int bottom = textRect.bottom;				
						// Holds the vertical span of each laid-out existing line, clipped to the
						// text area.
						final ArrayList<Pair<Integer, Integer>> placements = new ArrayList<Pair<Integer, Integer>>(skip);
						
						for (int i = 0; i < skip; i++) {
							final TextLayoutItem placeItem = textLines.get(i);
							
							if (!placeItem.isReady())
								continue;
							
							final int startY = Math.max(top, placeItem.bounds.top);
							final int endY = Math.min(bottom, placeItem.bounds.bottom);
							if (startY < endY) {
								placements.add(new Pair<Integer, Integer>(startY, endY));
							}
						}
						
						if (placements.size() > 0) {
							// The spans are sorted with LineComparator; the walk below moves a
							// cursor through them in that order.
							Collections.sort(placements, new LineComparator(this));
							
							// add bottom as something we can always hit
							{
								int size = placements.size();
								final int last_end = placements.get(size - 1).getValue(); 
								if (last_end < bottom) {
									// A zero-height span at the bottom makes sure the space below
									// the last line is tested too.
									placements.add(new Pair<Integer, Integer>(bottom, bottom));					
								}
							}
							
							// fill in
							boolean placed = false;
							for (Pair<Integer, Integer> gap : placements) {
								final int startY = gap.getKey();
								final int endY = gap.getValue();				
		
								// A gap counts when it is taller than the new line. With top 150,
								// the next span starting at 400 and a height of 120, 250 > 120, so
								// the line goes at 150, converted to base units. Only anchor.y is
								// set.
								if (top < startY) {
									// space available
									if (startY - top > itemH) {
										// item can be placed here beginning at top
										item.anchor.y = Math.round((top - contentRect.top) / scale);
										placed = true;
										break;
									}													
								}
								
								top = Math.max(top, endY);
							}
							
							if (!placed) {
								layoutItem = false;
							}
						}
					}
				}				
			}
			
			// layoutItem stays true when no existing span lies in the area or the new line has no
			// height. In those cases the line is placed from its current anchor without a full
			// relayout.
			if (layoutItem) {
				// we found a good place, so let's place ourselves there (clear state though)
				item.position(contentRect);
				clearSelection(false);
				invalidate();
			}
			else {
				// no free spot found, lay out everything again
				refreshAfterChange(false);
			}
		}
	}
	
	public final void addLines(List<ArtText> texts) {
		if (texts != null) {
			boolean added = false;
			
			// Entries with empty text are skipped. The rest get their saved anchor and size, and a
			// single relayout runs at the end.
			for (ArtText t : texts) {
				final String text = t.getText();
				if (!TextUtils.isEmpty(text)) {
					final TextLayoutItem item = new TextLayoutItem();
					item.text = text;
					final Point position = t.getPosition();
					item.anchor.set(position.x, position.y);
					item.styleIndex = t.getIndex();
					textLines.add(item);
					added = true;
				}
			}

			if (added) {
				refreshAfterChange(false);
			}
		}
	}
	
	public final void clearLines() {
		if (textLines.size() > 0) {
			textLines.clear();
			refreshAfterChange(false);
		}
	}

	public final void removeLine(int idx) {
		new StringBuilder("ComposerView::removeLine: idx=").append(idx).append(" l.c=").append(textLines.size())
				.append(" sel=").append(selectedIndex);
		
		// An index out of range is ignored. The refresh clears the selection, so selectedIndex
		// never points past the shortened list.
		if (idx >= 0 && idx < textLines.size()) {
			textLines.remove(idx);
			refreshAfterChange(false);
		}
	}

	final boolean hasSelection() {
		return selectedIndex >= 0;
	}
	
	private void cancelScheduledHide() {
		handler.removeMessages(1);
	}
	
	private boolean hasRemoveButton() {
		return removeButton != null;
	}
	
	private boolean isRemoveButtonVisible() {
		return hasRemoveButton() && 
			removeButton.getVisibility() == View.VISIBLE;
	}
	
	private void hideRemoveButton() {
		if (isRemoveButtonVisible()) {
			removeButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Puts the button centred on the top-right corner of the selected line, using its size from
	 * the last layout. It then shifts it to stay inside the content square widened by the button's
	 * padding. For a 96 px button and a line at top 60, right 1000, the frame is 952..1048 by
	 * 12..108. If any requirement fails, the button is hidden.
	 */
	private void showRemoveButton() {
		boolean reset = true;
		
		if (hasRemoveButton() && hasTextArea() && hasSelection()) {	
			TextLayoutItem item = textLines.get(selectedIndex);
			// must have right button, text area, selected item and item needs to have bounds.
			if (!item.bounds.isEmpty()) {
			
				// measure and layout button
				reset = false;
				final int buttonH = removeButton.getHeight();
				final int buttonW = removeButton.getWidth();
				
				final Rect buttonFrame = new Rect();
				{
					Rect bounds = new Rect(contentRect);
					// let the button's padding extend past the content area
					bounds.left -= removeButton.getPaddingLeft();
					bounds.right += removeButton.getPaddingRight();
					bounds.top -= removeButton.getPaddingTop();
					bounds.bottom += removeButton.getPaddingBottom();
					
					buttonFrame.top = item.bounds.top - buttonH / 2;
					buttonFrame.bottom = buttonFrame.top + buttonH;
					buttonFrame.right = item.bounds.right + buttonW / 2;
					buttonFrame.left = buttonFrame.right - buttonW;
					
					if (buttonFrame.left < bounds.left) {
						buttonFrame.offsetTo(bounds.left, buttonFrame.top);
					} else if (buttonFrame.right > bounds.right) {
						buttonFrame.offsetTo(bounds.right - buttonFrame.width(), buttonFrame.top);
					}
					
					if (buttonFrame.top < bounds.top) {
						buttonFrame.offsetTo(buttonFrame.left, bounds.top);	
					} else if (buttonFrame.bottom > bounds.bottom) {
						buttonFrame.offsetTo(buttonFrame.left, bounds.bottom - buttonFrame.height());
					}
				}
				
				removeButton.layout(buttonFrame.left, buttonFrame.top, buttonFrame.right, buttonFrame.bottom);
				removeButton.setVisibility(View.VISIBLE);				
				// A new click listener is attached every time the button is shown.
				ViewUtils.setOnClickListener(removeButton, new LineUiClickListener(this));				
			}
		}
		
		if (reset) {
			hideRemoveButton();
		}
	}
	
	private void cancelHint() {
		if (hintToast != null) {
			hintToast.cancel();
			hintToast = null;
		}
	}
	
	public void setOwner(ComposerControls owner) {
		this.owner = owner;
	}

	public final boolean isDrawReady() {
		return renderer.isRendering();
	}
	
	//
	// State Helpers
	//
	
	private boolean isDragging() {
		return dragState != null && dragState.pressed;
	}
	
	/**
	 * A redraw is needed only if the drag was active, because only then was the line drawn away
	 * from its bounds.
	 */
	private void endDrag() {
		final boolean dragging = isDragging();
		dragState = null;
		
		if (dragging) {
			invalidate();			// only have to re-draw on active changes
		}
	}
	
	private void clearTouchStateAndRelayout() {
		// Panning is dropped because the next layout recomputes the crop range it was measured
		// against.
		touchState = null;
		requestLayout();
		invalidate();
	}
}
