/*
 * Lays out a list of images, each known by a uri string, in full-width rows of one or two, and
 * draws them scaled to fit. Sizes and bitmaps arrive lazily: refresh posts MSG_PROVIDE_INFO, and
 * doGetInfo asks the provider for one missing size or image. The answer comes back through
 * onImageInfo, which stores it, relays out if the size changed and calls refresh to ask for the
 * next. Measuring computes height without touching bounds, while onLayout sets the bounds that
 * onDraw and indexAt read.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.ImageDesc;

import java.util.ArrayList;

public class ParquetView extends View {
	private StringListener clickListener;
	ResultListener provider;
	ArrayList<TextLayoutState> items;
	private static final int MSG_PROVIDE_INFO = 1;
	private Handler handler;
	private int selectedIndex;
	/**
	 * Both set in pixels by init. onDraw keeps margin plus spacing clear on each side of an image
	 * and paints a margin of background around it.
	 */
	private int margin;
	private int spacing;
	private int backgroundColor;
	private int placeholderColor;
	private boolean attached;
	/**
	 * Set by the first onLayout; until then indexAt finds nothing, since no bounds are set yet.
	 */
	private boolean laidOut;

	public ParquetView(Context context) {
		super(context);
		init();
	}

	public ParquetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParquetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int displayWidth = width;
		// An unspecified width takes the smaller display dimension, so rotation gives the same
		// width. The height spec is ignored in favour of the layout's own height.
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			DisplayMetrics metrics = getContext().getResources()
					.getDisplayMetrics();
			displayWidth = Math
					.min(metrics.widthPixels, metrics.heightPixels);
		}
		int height = layoutItems(displayWidth, false);
		setMeasuredDimension(displayWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		layoutItems(right - left, true);
		laidOut = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect clipRect = contentRect();
		canvas.clipRect(clipRect, Region.Op.INTERSECT);
		Rect src = new Rect();
		Rect dst = new Rect();
		Rect bkRect = new Rect();
		Paint color = new Paint();
		color.setStyle(Paint.Style.FILL);
		for (TextLayoutState ieraksts : items) {
			if (!ieraksts.bounds.isEmpty()) {
				int w = ieraksts.bounds.width();
				int h = ieraksts.bounds.height();
				// Room left inside the bounds after margin and spacing on both sides; the tighter
				// axis sets the scale so the image keeps its shape. Example: 200×200 bounds with
				// margin 2 and spacing 1 leave 194, and a 400×300 image scales by 0.485 to
				// 194×146.
				float scaleX = (w - (margin + spacing) * 2);
				float scaleY = (h - (margin + spacing) * 2);
				float scale = Math.min(scaleX / (float) ieraksts.size.x,
						scaleY / (float) ieraksts.size.y);
				int scaledW = Math.round(scale * ieraksts.size.x);
				int scaledH = Math.round(scale * ieraksts.size.y);
				// Normal hugs the left edge and opposite hugs the right edge, each inset by
				// margin; center splits the spare width. Vertically the image is always centered.
				switch (ieraksts.alignment) {
					case ALIGN_NORMAL: {
						dst.left = ieraksts.bounds.left + margin;
						dst.right = dst.left + scaledW;
					}
						break;
					case ALIGN_CENTER: {
						int offset = ieraksts.bounds.left;
						dst.left = offset + (w - scaledW) / 2;
						dst.right = dst.left + scaledW;
					}
						break;
					case ALIGN_OPPOSITE: {
						dst.right = ieraksts.bounds.right - margin;
						dst.left = dst.right - scaledW;
					}
						break;
				}
				dst.top = ieraksts.bounds.top + (h - scaledH) / 2;
				dst.bottom = dst.top + scaledH;
				// A background rect one margin larger on every side frames the image. Without a
				// bitmap, a gray placeholder fills the image rect.
				bkRect.set(dst);
				bkRect.inset(-margin, -margin);
				color.setColor(backgroundColor);
				canvas.drawRect(bkRect, color);
				if (ieraksts.bitmap != null) {
					src.set(0, 0, ieraksts.size.x, ieraksts.size.y);
					canvas.drawBitmap(ieraksts.bitmap, src, dst, null);
				} else {
					color.setColor(placeholderColor);
					canvas.drawRect(dst, color);
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		refresh(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		cancelRequests();
		clearSelection();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Down and move return true so the rest of the gesture keeps arriving here. Up, cancel and
		// other actions fall through to the base class.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int idx = indexAt(Math.round(event.getX()),
						Math.round(event.getY()));
				if (idx >= 0) {
					selectedIndex = idx;
					invalidate();
				} else {
					clearSelection();
				}
			}
				break;
			case MotionEvent.ACTION_CANCEL: {
				clearSelection();
				handled = false;
			}
				break;
			case MotionEvent.ACTION_UP: {
				// A click needs the finger to lift over the same item it went down on; lifting
				// anywhere else only clears the selection.
				if (selectedIndex >= 0) {
					int index = indexAt(Math.round(event.getX()),
							Math.round(event.getY()));
					if (index == selectedIndex) {
						new StringBuilder("ParquetView::onTouchEvent: clicked idx=")
								.append(selectedIndex).append(" uri[")
								.append(items.get(selectedIndex).text).append("]");
						playSoundEffect(SoundEffectConstants.CLICK);
						if (clickListener != null) {
							clickListener
									.onStringReady(items.get(selectedIndex).text);
						}
					}
				}
				clearSelection();
				handled = false;
			}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				handled = false;
				break;
		}
		return handled ? handled : super.onTouchEvent(event);
	}

	private void init() {
		items = new ArrayList<TextLayoutState>();
		selectedIndex = -1;
		handler = new ParquetViewHandler(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float val = 1;
		// Sets 1dp spacing and 2dp margin, each at least 1px; at density 0.75 they round to 1px
		// and 2px.
		spacing = Math.max(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, metrics)), 1);
		val = 2;
		margin = Math.max(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, metrics)), 1);
		backgroundColor = Color.WHITE;
		placeholderColor = Color.GRAY;
	}

	private Rect contentRect() {
		return new Rect(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
	}

	// returns
	// height
	private int layoutItems(int width, boolean setBounds) {
		int y, height;
		if (setBounds) {
			for (TextLayoutState ieraksts : items) {
				ieraksts.bounds.setEmpty();
			}
		}
		y = height = 0;
		if (!items.isEmpty()) {
			int left = getPaddingLeft();
			int right = width - getPaddingRight();
			int contentWidth = right - left;
			y = getPaddingTop();
			if (contentWidth > 0) {
				ArrayList<TextLayoutState> layoutList = new ArrayList<TextLayoutState>(
						items.size());
				for (TextLayoutState ieraksts : items) {
					if (ieraksts.hasValidSize()) {
						layoutList.add(ieraksts);
					}
				}

				// Greedy pass in list order. An item sits alone in a row when it is last or its
				// scale exceeds 3; otherwise it shares the row with the next item if their scales
				// sum to at most 4.
				while (!layoutList.isEmpty()) {
					TextLayoutState aktuals = layoutList.remove(0);
					if (layoutList.isEmpty() || aktuals.scale > 3) {
						// A lone item's row is contentWidth / scale / 2 tall: a width of 600 at
						// scale 1.5 gives 200.
						int hh = Math.round(contentWidth / aktuals.scale / 2);
						if (setBounds) {
							aktuals.bounds.set(left, y, right, y + hh);
							aktuals.alignment = Layout.Alignment.ALIGN_CENTER;
						}
						y += hh;
					} else {
						TextLayoutState tuvakais = layoutList.get(0);
						if (aktuals.scale + tuvakais.scale <= 4) {
							layoutList.remove(0);
							// Row height is contentWidth divided by the scale sum, and each item's
							// width is that height times its scale. A width of 600 with scales 1
							// and 2 gives a 200-tall row, 200 wide on the left and 400 on the
							// right.
							int commonScale = Math.round(contentWidth
									/ (aktuals.scale + tuvakais.scale));
							if (setBounds) {
								aktuals.bounds.set(left, y,
										Math.round(commonScale * aktuals.scale)
												+ left, y + commonScale);
								aktuals.alignment = Layout.Alignment.ALIGN_NORMAL;

								int w = Math.round(commonScale * tuvakais.scale);
								tuvakais.bounds.set(right - w, y, right,
										y + commonScale);
								tuvakais.alignment = Layout.Alignment.ALIGN_OPPOSITE;
							}
							y += commonScale;
						} else {
							new StringBuilder("ParquetView::calcLayout: unsupported case: uri1[")
									.append(aktuals.text).append("] uri2[")
									.append(tuvakais.text).append("]");
							// Scales summing above 4 cannot share a row, so the first item gets a
							// lone row and the second is tried again on the next pass.
							int w = Math
									.round(contentWidth / aktuals.scale / 2);
							if (setBounds) {
								aktuals.bounds.set(left, y, right, y + w);
								aktuals.alignment = Layout.Alignment.ALIGN_CENTER;
							}
							y += w;
						}
					}
				}
				height = Math.max(y, height);
			}
		}
		return height + getPaddingBottom();
	}

	private void relayout() {
		clearSelection();
		requestLayout();
		invalidate();
	}

	private void clearSelection() {
		selectedIndex = -1;
		invalidate();
	}

	private int indexAt(int x, int y) {
		// Returns the first item whose bounds hold the point, or -1 outside the padded content or
		// before the first layout.
		if (laidOut && contentRect().contains(x, y)) {
			int idx;
			int count = items.size();
			for (idx = 0; idx < count; idx++) {
				TextLayoutState ieraksts = items.get(idx);
				if ((!ieraksts.bounds.isEmpty())
						&& (ieraksts.bounds.contains(x, y))) {
					break;
				}
			}
			if (idx < count) {
				return idx;
			}
		}
		return -1;
	}

	public void setOnItemClickedListener(StringListener listener) {
		clickListener = listener;
	}

	public void setProvider(ResultListener newProvider) {
		provider = newProvider;
	}

	public final void onImageInfo(String uri, Point hiSize, Bitmap bitmap) {
		new StringBuilder("ParquetView::onInfoArrived: uri=[").append(uri)
				.append(" size=").append(hiSize).append(" has.image=")
				.append(bitmap != null);
		// Ignored when the uri is empty or nothing arrived. Only matching items still without a
		// bitmap take the data.
		if (!TextUtils.isEmpty(uri) && (hiSize != null || bitmap != null)) {
			for (TextLayoutState ieraksts : items) {
				if (TextUtils.equals(uri, ieraksts.text)) {
					if (ieraksts.bitmap == null) {
						if (bitmap != null) {
							// With a bitmap the item is marked enabled and dirty, so neither its
							// size nor its image is requested again. A changed size needs a
							// relayout; otherwise a redraw is enough.
							ieraksts.bitmap = bitmap;
							ieraksts.enabled = true;
							ieraksts.dirty = true;
							if (ieraksts.setSize(ieraksts.bitmap.getWidth(),
									ieraksts.bitmap.getHeight())) {
								relayout();
							} else {
								invalidate();
							}
						} else {
							if (hiSize != null
									&& ieraksts.setSize(hiSize.x, hiSize.y)) {
								relayout();
							}
						}
					}
				}
			}
		}
		// Runs even when nothing matched, so the provider gets onDone and the next missing size or
		// image is requested.
		refresh(false);
	}

	private void cancelRequests() {
		handler.removeMessages(MSG_PROVIDE_INFO);
		if (provider != null) {
			provider.onDone();
		}
	}

	private void refresh(boolean refreshImages) {
		cancelRequests();
		if (attached)
		{
			// Items without a bitmap are marked for a new image request, and those still without a
			// size for a new size request. Items with a bitmap keep their state.
			if (refreshImages) {
				for (TextLayoutState ieraksts : items) {
					if (ieraksts.bitmap == null) {
						ieraksts.enabled = false;
						if (!ieraksts.hasValidSize()) {
							ieraksts.dirty = false;
						}
					}
				}
			}
			if (provider != null) {
				handler.sendEmptyMessage(MSG_PROVIDE_INFO);
			}
		}
	}

	// Asks the provider for the next missing size first, then for the next
	// missing image.
	void doGetInfo() {
		if (provider != null) {
			TextLayoutState sizeRequest = null;
			for (TextLayoutState ieraksts : items) {
				// dirty marks a size already asked for and enabled marks an image already asked
				// for; each flag is set before onFinished. The boolean argument is true for a
				// size. Only one request is made per call.
				if (!ieraksts.hasValidSize() && !ieraksts.dirty) {
					sizeRequest = ieraksts;
					break;
				}
			}
			if (sizeRequest != null) {
				new StringBuilder("ParquetView::doGetInfo: request size for uri[")
						.append(sizeRequest.text).append("]");
				sizeRequest.dirty = true;
				provider.onFinished(sizeRequest.text, true);
				return;
			}
			TextLayoutState imageRequest = null;
			for (TextLayoutState ieraksts : items) {
				if (ieraksts.hasValidSize() && ieraksts.bitmap == null
						&& !ieraksts.enabled) {
					imageRequest = ieraksts;
					break;
				}
			}
			if (imageRequest != null) {
				new StringBuilder("ParquetView::doGetInfo: request image for uri[")
						.append(imageRequest.text).append("]");
				imageRequest.enabled = true;
				provider.onFinished(imageRequest.text, false);
			}
		}
	}

	public void setItems(ArrayList<ImageDesc> uris) {
		String uri;
		ArrayList<TextLayoutState> newItems = new ArrayList<TextLayoutState>();
		ArrayList<TextLayoutState> allItemsList;
		TextLayoutState toRemove = null;
		if (uris != null) {
			allItemsList = new ArrayList<TextLayoutState>();
			// Old states are matched by uri, so their bitmaps, sizes and flags survive. Each is
			// reused at most once, and the new order follows uris; empty uris are skipped and a
			// null list clears everything.
			allItemsList.addAll(items);
			for (ImageDesc desc : uris) {
				uri = desc.getUri();
				if (!TextUtils.isEmpty(uri)) {
					Point point = desc.getSize();
					toRemove = null;
					for (TextLayoutState ieraksts : allItemsList) {
						if (TextUtils.equals(uri, ieraksts.text)) {
							toRemove = ieraksts;
							break;
						}
					}
					if (toRemove == null) {
						newItems.add(new TextLayoutState(uri, point.x, point.y));
					} else {
						allItemsList.remove(toRemove);
						newItems.add(toRemove);
						// A reused item still lacking a size takes the size from the description
						// when that description is valid.
						if (!toRemove.hasValidSize() && desc.isValid()) {
							toRemove.setSize(point.x, point.y);
						}
					}
				}
			}
		}
		items = newItems;
		relayout();
		refresh(true);
	}
}
