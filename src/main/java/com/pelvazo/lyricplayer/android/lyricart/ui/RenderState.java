/*
 * Holds one render's inputs (source, scaled size, visible bounds, crop offset, filter, parameters
 * and mode flags) and three cached bitmaps: the scaled source, a fully filtered copy and a
 * filtered crop. buildBitmaps() fills in the missing pieces, draw() paints the best one available,
 * and the recycle methods free pieces when the inputs change.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;

final class RenderState {
	public Bitmap		source;
	public Point		size = new Point();
	public Rect			bounds = new Rect();
	public Point		offset = new Point();
	public ImageFilter	filter;
	public Bundle		extras;
	public boolean		filtered;
	public boolean		clipped;
	// pieces
	public Bitmap		scaledBitmap;
	public Bitmap		filteredBitmap;
	public Bitmap		clippedBitmap;
	
	public RenderState() {
		super();
	}
	
	/**
	 * Shallow copy: the bitmaps and the extras bundle are shared with the original, which lets a
	 * finished task compare references to see what changed.
	 */
	public RenderState(final RenderState that) {
		this();
		if (that != null) {
			this.source = that.source;
			this.size.set(that.size.x, that.size.y);
			this.bounds.set(that.bounds);
			this.offset.set(that.offset.x, that.offset.y);
			this.filter = that.filter;
			this.extras = that.extras;
			this.filtered = that.filtered;
			this.clipped = that.clipped;
			// pieces
			this.scaledBitmap = that.scaledBitmap;
			this.filteredBitmap = that.filteredBitmap;
			this.clippedBitmap = that.clippedBitmap;
		}
	}
	
	/**
	 * Returns true when a piece was cleared, which tells the caller a redraw is needed. The bitmap
	 * is recycled only when it is not also the scaled image or the source.
	 */
	public final boolean recycleClipped() {
		boolean effected = false;
		if (clippedBitmap != null) {
			effected = true;
			if ((clippedBitmap != scaledBitmap) && (clippedBitmap != source)) {
				clippedBitmap.recycle();
			}
			clippedBitmap = null;
		}
		return effected;
	}

	public final boolean recycleFiltered() {
		boolean effected = false;
		if (filteredBitmap != null) {
			effected = true;
			if ((filteredBitmap != scaledBitmap) && (filteredBitmap != source)) {
				filteredBitmap.recycle();
			}
			filteredBitmap = null;
		}
		return effected;
	}
	
	public final void recycleAll() {
		recycleClipped();
		recycleFiltered();
		if (scaledBitmap != null) {
			if (scaledBitmap != source) {
				scaledBitmap.recycle();
			}
			scaledBitmap = null;
		}
	}
	
	/**
	 * Dirty means a piece the current mode needs is missing: the scaled bitmap in every mode, plus
	 * the filtered or clipped one when that flag is set.
	 */
	public final boolean isDirty() {
		return ((scaledBitmap == null) ||
				(filtered && (filteredBitmap == null)) ||
				(clipped && (clippedBitmap == null)));
	}
	
	private void ensureScaled() {
		if (scaledBitmap == null) {
			scaledBitmap = Bitmap.createScaledBitmap(source, size.x, size.y, true);
		}
	}
	
	public final void buildBitmaps() {
		Bitmap srcBmp = null;
		try {
			ensureScaled();
			if (filtered) {
				filteredBitmap = filter.applyFilter(scaledBitmap, extras);
			} else if (clipped) {
				// Example: bounds (10,10,110,60), offset (-20,5) and size 100x100 give
				// (-10,15,90,65), which is clamped to (0,15,90,65). A 90x50 crop is then copied
				// out and filtered.
				Rect absBds = new Rect(bounds);
				absBds.offset(offset.x, offset.y);
				if (absBds.left < 0) absBds.left = 0;
				if (absBds.right > size.x) absBds.right = size.x;
				if (absBds.top < 0) absBds.top = 0;
				if (absBds.bottom > size.y) absBds.bottom = size.y;
				if (!absBds.isEmpty()) {
					Rect rcOut = new Rect(0, 0, absBds.width(), absBds.height());
					srcBmp = Bitmap.createBitmap(rcOut.right, rcOut.bottom, Bitmap.Config.ARGB_8888);
					Canvas tmp = new Canvas(srcBmp);
					tmp.drawBitmap(scaledBitmap, absBds, rcOut, new Paint(Paint.DITHER_FLAG));
					clippedBitmap = filter.applyFilter(srcBmp, extras);
				}
			}
		} finally {
			// The temporary crop is freed whether or not the filter succeeds.
			if (srcBmp != null) {
				srcBmp.recycle();
			}
		}
	}
	
	public final boolean isReady() {
		return ((source != null) &&
				!bounds.isEmpty() &&
				(size.x > 0) &&
				(size.y > 0));
	}
	
	public final void draw(final Canvas canvas, final Paint paint) {
		if (isReady()) {
			ensureScaled();
			Rect absBds = new Rect(bounds);
			absBds.offset(offset.x, offset.y);
			if (absBds.left < 0) absBds.left = 0;
			if (absBds.right > size.x) absBds.right = size.x;
			if (absBds.top < 0) absBds.top = 0;
			if (absBds.bottom > size.y) absBds.bottom = size.y;
			if (!absBds.isEmpty()) {
				// Shifting back by the offset gives view coordinates, so the example above yields
				// (20,10,110,60). The clipped bitmap already has the crop's size, so it is drawn
				// unscaled at that corner.
				Rect rcDst = new Rect(absBds);
				rcDst.offset(-offset.x, -offset.y);
				if (clippedBitmap != null) {
					canvas.drawBitmap(clippedBitmap, rcDst.left, rcDst.top, paint);
				} else {
					Bitmap bitmap = (filteredBitmap != null) ? filteredBitmap : scaledBitmap; 
					canvas.drawBitmap(bitmap, absBds, rcDst, paint);
				}
			}
		}
	}
	
}
