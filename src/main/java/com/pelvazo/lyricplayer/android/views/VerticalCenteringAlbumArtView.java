/*
 * Shows album art that, when vertical centering is on, is fitted to the view's padded inner area.
 * The default image is cropped here to the inner aspect ratio, while other bitmaps go to an
 * optional BitmapProcessor taken from the context. A result that is not ready at once is held in
 * pendingRequest until AlbumArtLoadCallback clears it and calls showProcessedBitmap, or until
 * cancelPending releases it.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvazo.common.image.BitmapHolder;
import com.pelvazo.common.image.BitmapListener;
import com.pelvazo.common.image.BitmapProcessor;
import com.pelvazo.common.image.ImageComponents;
import com.pelvazo.common.image.Releasable;

/**
 * {@link AlbumArtView} subclass that (optionally) implements vertical
 * centering by cropping the top/bottom of the bitmap.
 */
public class VerticalCenteringAlbumArtView extends AlbumArtView {

    /** Optional {@link BitmapProcessor}, taken from the context. */
    private BitmapProcessor imageLoader;

    /** Releasable reference to a pending bitmap request. */
    Releasable pendingRequest;

    /** Whether to center the view vertically. */
    private boolean verticalCenter = true;

    public VerticalCenteringAlbumArtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProvider(context);
    }

    public VerticalCenteringAlbumArtView(Context context) {
        this(context, null);
        initProvider(context);
    }

    public VerticalCenteringAlbumArtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initProvider(context);
    }

    /** Initializes our {@link BitmapProcessor} from the given context. */
    private void initProvider(final Context context) {
        setDrawingCacheEnabled(false);
        // Without an ImageComponents context imageLoader stays null, and setBitmap then passes
        // bitmaps through unprocessed.
        if (context instanceof ImageComponents) {
            imageLoader = ((ImageComponents) context).getBitmapProcessor();
        }
    }

    /** Specifies whether to use vertical centering. */
    public void setVerticalCenter(boolean centered) {
        verticalCenter = centered;
    }

    @Override
    protected final String getCacheKey() {
        // Combines the default resource id with the inner width and height, so each view size gets
        // its own key.
        return "" + getDefaultImgResId() + ':' + cancelResult() + ':' + getInnerHeight();
    }

    @Override
    public final Bitmap decodeDefaultResource() {
        Bitmap bitmap = super.decodeDefaultResource();
        if (verticalCenter) {
            final int width = cancelResult();
            final int height = getInnerHeight();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // Height the bitmap needs to match the inner aspect ratio; for a 400x400 bitmap in
                // a 200x100 area it is 100*400/200 = 200.
                int croppedHeight = (height * bitmap.getWidth()) / width;
                if (croppedHeight < bitmap.getHeight()) {
                    // Keeps the middle band, here rows 100 to 299, cutting (400-200)/2 = 100 from
                    // top and bottom; a bitmap already flatter than the area is left whole.
                    bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - croppedHeight)
                        / 2, bitmap.getWidth(), croppedHeight);
                }
            } else {
                // With centering on, a missing or zero-sized default bitmap yields null.
                bitmap = null;
            }
        }
        return bitmap;
    }

    @Override
    public final void setBitmap(Bitmap bitmap) {
        boolean process = true;
        if (bitmap != null && verticalCenter && imageLoader != null) {
            final BitmapListener callback = new AlbumArtLoadCallback(this);
            // Asks for a CENTER_CROP result at the inner size; the holder carries either a
            // finished bitmap or a releaser for work still in progress.
            final BitmapHolder holder = imageLoader.process(bitmap, cancelResult(),
                getInnerHeight(), ImageView.ScaleType.CENTER_CROP, null, callback);
            if (holder.bitmap != null) {
                process = true;
                bitmap = holder.bitmap;
            } else {
                process = false;
                // Nothing is shown now; AlbumArtLoadCallback shows the result later unless
                // cancelPending releases it first.
                pendingRequest = holder.releaser;
            }
        }
        if (process) {
            super.setBitmap(bitmap);
        }
    }

    /** Shows an already processed bitmap without processing it again. */
    void showProcessedBitmap(Bitmap bitmap) {
        // Calls the base setBitmap directly so a processed result is not sent back through the
        // processor.
        super.setBitmap(bitmap);
    }

    @Override
    protected final void cancelPending() {
        super.cancelPending();
        if (pendingRequest != null) {
            // Releases the outstanding processor request and drops the reference, so a later call
            // finds nothing to release.
            pendingRequest.release();
            pendingRequest = null;
        }
    }

    private int getInnerHeight() {
        return getHeight()-getPaddingTop()-getPaddingBottom();
    }

    private int cancelResult() {
        return getWidth()-getPaddingLeft()-getPaddingRight();
    }

    private int getMaxInnerSize() {
        // Larger of inner width and inner height, never below zero; both getSquareSize and
        // getViewHeight report it.
        return Math.max(
            Math.max(getWidth()-getPaddingLeft()-getPaddingRight(),
                getHeight()-getPaddingTop()-getPaddingBottom()),
            0);
    }

    @Override
    protected final int getSquareSize() {
        return getMaxInnerSize();
    }

    @Override
    protected final int getViewHeight() {
        return getMaxInnerSize();
    }

}
