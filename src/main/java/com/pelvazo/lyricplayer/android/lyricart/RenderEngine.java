/*
 * Builds square lyric-art pictures and the images around them. renderImage takes the art image
 * named by the held LyricArt, loads it once into a cached source bitmap and pans or scales it onto
 * a 480-pixel canvas. It can pass the image through an ImageFilter and a brightness color matrix,
 * then draws the model's text entries on top. setLyricArt copies a new model in and drops only the
 * cached source, thumbnail, filter or typeface whose inputs changed. Other methods decode and crop
 * images from local URIs for previews, render single-line font sample PNGs that are cached by file
 * path, and write PNG files. Font file extraction and font image writing are serialized on one
 * static lock shared by every instance.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvazo.common.StorageDirs;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterFactory;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;
import com.pelvazo.lyricplayer.android.lyricart.filters.ImageFilter;
import com.pelvazo.lyricplayer.android.lyricart.filters.jhlabs.FilterFactoryImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Holds per-instance caches (source image, thumbnail, render output, typeface, filter), so one
 * engine serves one art model at a time.
 */
public final class RenderEngine {
    /**
     * Draws the three instruction steps into an imgSize square and returns null on any failure.
     * Each title is drawn in the accent color, followed by its text in white. Padding and spacing
     * scale with imgSize / 480; for example, 960 gives a factor of 2, so padding is 64 and spacing
     * is 32.
     */
    public Bitmap createInstructionsImage(final int imgSize) {
        // Sizes below the render length are rejected, which keeps the scale factor at 1 or more.
        if (imgSize < LA_RENDER_LENGTH) {
            return null;
        }

        Bitmap result = null;
        try {
            final int bodyFontSize;
            {
                final int[] titleIds = new int[] {
                        StringResources.lyricart_instructions_step1_title,
                        StringResources.lyricart_instructions_step2_title,
                        StringResources.lyricart_instructions_step3_title };
                final int[] text_ids = new int[] {
                        StringResources.lyricart_instructions_step1_text,
                        StringResources.lyricart_instructions_step2_text,
                        StringResources.lyricart_instructions_step3_text };
                // The joined bodies are used only for measuring; the titles and texts are later
                // laid out and drawn separately so each can get its own color.
                final String[] titles = new String[3];
                final String[] texts = new String[3];
                final String[] bodies = new String[3];
                for (int ii = 0; ii < bodies.length; ++ii) {
                    titles[ii] = mContext.getString(titleIds[ii]);
                    texts[ii] = mContext.getString(text_ids[ii]);
                    bodies[ii] = titles[ii] + "\n" + texts[ii];
                }

                final float xf = (float) imgSize / LA_RENDER_LENGTH;
                final int padding = Math.round(32 * xf);
                final int spacing = Math.round(16 * xf);

                result = Bitmap.createBitmap(imgSize, imgSize, Bitmap.Config.ARGB_8888);
                result.eraseColor(0xFF242424);

                final Canvas canvas = new Canvas(result);
                final Rect trgRect = new Rect(0, 0, imgSize, imgSize);
                trgRect.inset(padding, padding);
                // Each step gets a third of the inset height after the two gaps. For imgSize 480:
                // 480 - 64 = 416, then (416 - 32) / 3 = 128 pixels per step.
                final int availHeight = (trgRect.height() - (spacing * 2)) / 3;
                final int availWidth = trgRect.width();

                // The size chosen by the fitting loop below stays set on this paint and is what
                // the drawing loop uses; bodyFontSize keeps only the starting guess.
                final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                // shrink the font until every step fits into its share of the height

                bodyFontSize = Math.round(availHeight / 3);

                // Counts the text size down one pixel at a time, with no lower limit, until every
                // joined title and text wraps within availHeight. With a step height of 128, the
                // integer division above starts the search at 42.
                for (int fontSize = bodyFontSize; ; --fontSize) {
                    paint.setTextSize(fontSize);

                    boolean fits = true;
                    for (int ii = 0; ii < bodies.length; ++ii) {
                        // StaticLayout wraps at availWidth, so its height is the measured height
                        // of the wrapped step.
                        final StaticLayout layout = new StaticLayout(bodies[ii], 0,
                                bodies[ii].length(), paint, availWidth, Layout.Alignment.ALIGN_NORMAL,
                                1.0f, 0.0f, false, null, availWidth);
                        if (layout.getHeight() > availHeight) {
                            fits = false;
                            break;
                        }
                    }
                    if (fits) {
                        break;
                    }
                }

                // trgRect.top works as a cursor: it moves down by the title height, then by the
                // text height and the spacing, so steps stack without overlapping.
                for (int ii = 0; ii < bodies.length; ++ii) {
                    paint.setColor(0xFF65B8E3);
                    StaticLayout layout = new StaticLayout(titles[ii], 0, titles[ii].length(), paint,
                            availWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, null,
                            availWidth);

                    // save and restore keep each translation local, so every layout is placed from
                    // the cursor and not from the previous offset.
                    canvas.save();
                    try {
                        canvas.translate(trgRect.left, trgRect.top);
                        layout.draw(canvas);
                    } finally {
                        canvas.restore();
                    }

                    trgRect.top += layout.getHeight();

                    paint.setColor(0xFFFFFFFF);
                    layout = new StaticLayout(texts[ii], 0, texts[ii].length(), paint, availWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, null, availWidth);
                    canvas.save();
                    try {
                        canvas.translate(trgRect.left, trgRect.top);
                        layout.draw(canvas);
                    } finally {
                        canvas.restore();
                    }

                    trgRect.top += layout.getHeight();
                    trgRect.top += spacing;
                }
            }

        } catch (final Throwable ex) {
            // Any Throwable, including running out of memory, leaves no half-drawn bitmap behind:
            // it is recycled and null is returned.
            if (result != null) {
                result.recycle();
                result = null;
            }
        }

        return result;
    }

    /**
     * Builds the thumbnail once: a centered square crop of the loaded source, scaled to size by
     * size. Later calls return the cached thumbnail whatever size they ask for, and null while no
     * source is loaded.
     */
    public Bitmap createThumbnail(final int size) {
        Bitmap result = null;

        try {
            // A thumbnail built earlier blocks a rebuild; setLyricArt clears it when the art URI
            // changes.
            if (mSourceImage != null && size > 0 && mThumbImage == null) {
                final Bitmap src = mSourceImage;
                final int in_width = src.getWidth();
                final int in_height = src.getHeight();

                // For an 800x600 source the base is 600, so the crop is (100, 0, 700, 600), the
                // middle square.
                final int base = Math.min(in_width, in_height);
                if (base > 0) {
                    // centered square crop
                    final int left = (in_width - base) / 2;
                    final int top = (in_height - base) / 2;
                    final Rect inRect = new Rect(left, top, left + base, top + base);
                    final Rect outRect = new Rect(0, 0, size, size);
                    result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(src, inRect, outRect, new Paint(Paint.DITHER_FLAG));

                    // The cache is set only after drawing succeeded, so a failed attempt is
                    // retried on the next call.
                    mThumbImage = result;
                }
            }
        } catch (final Throwable ex) {
            if (result != null) {
                result.recycle();
                result = null;
            }
        }

        // Returns the cached field, so a failed build returns an earlier thumbnail or null.
        return mThumbImage;
    }

    /**
     * Decodes the image at uri into a square bitmap no larger than size, cropped from the top-left
     * corner. It returns null if size is not positive, the uri is empty, the bounds are unreadable
     * or an Exception occurs. The image is read twice: first bounds only, then pixels with a
     * sample size worked out from those bounds.
     */
    @TargetApi(10)
    public Bitmap prepareImage(final String uri, final int size) {
        Bitmap result = null;
        Bitmap decodedBitmap = null;

        AssetFileDescriptor pfd = null;
        InputStream inputStream = null;
        try {
            if (size <= 0) {
                new StringBuilder("RenderEngine::prepareImage: invalid size(").append(size).append(")");
            } else if (TextUtils.isEmpty(uri)) {
            } else {
                // Opening through the ContentResolver accepts content, file and android.resource
                // URIs.
                Uri androidUri = Uri.parse(uri);
                pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                inputStream = pfd.createInputStream();

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inDither = true;
                if (Build.VERSION.SDK_INT >= 10){
                    options.inPreferQualityOverSpeed = true;
                }
                options.inSampleSize = 1;
                // The first pass only fills outWidth and outHeight; no pixels are allocated.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(inputStream, null, options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    final int src_size = Math.min(options.outWidth, options.outHeight);
                    // The integer sample keeps the short side at or above size after sampling. For
                    // 3000x2000 and size 480: 2000 / 480 = 4, so about 750x500 is decoded.
                    if (src_size > size) {
                        options.inSampleSize = src_size / size; // always rounds down
                    }

                    // The bounds pass has consumed the stream, so it is closed and the descriptor
                    // reopened before the pixel decode.
                    options.inJustDecodeBounds = false;
                    inputStream.close();
                    inputStream = null;
                    pfd.close();
                    pfd = null;

                    pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                    inputStream = pfd.createInputStream();

                    result = BitmapFactory.decodeStream(inputStream, null, options);

                    if (result != null) {
                        // is this bitmap square ?
                        final int bWidht = result.getWidth();
                        final int bHeight = result.getHeight();

                        // A copy is made only when the bitmap is not square or is larger than
                        // size. A decoded 750x500 with size 480 gives bMinimum 500 and bTarget
                        // 480: the 500-pixel square is scaled down to 480.
                        if (bWidht != bHeight || bWidht > size) {
                            // The decoded bitmap is kept in decodedBitmap so the cleanup after the
                            // try recycles it; if creating the copy throws, result is already null
                            // and only the decoded bitmap is freed.
                            final int bMinimum = Math.min(bWidht, bHeight);
                            final int bTarget = Math.min(size, bMinimum);

                            // the decoded bitmap is released once the cropped copy exists
                            decodedBitmap = result;
                            result = null;
                            final Bitmap croppedBitmap = Bitmap.createBitmap(bTarget, bTarget, Bitmap.Config.ARGB_8888);
                            result = croppedBitmap;

                            final Canvas canvas = new Canvas(croppedBitmap);
                            // The source rect starts at the origin, so the crop keeps the top-left
                            // square rather than the center.
                            final Rect srcRect = new Rect(0, 0, bMinimum, bMinimum);
                            final Rect trgRect = new Rect(0, 0, bTarget, bTarget);
                            canvas.drawBitmap(decodedBitmap, srcRect, trgRect, null);
                        }
                    }
                } else {
                    new StringBuilder("RenderEngine::prepareImage: invalid source dimensions(")
                .append(options.outWidth).append(",").append(options.outHeight).append(")");
                }
            }

        } catch (final Exception ex) {
            // treat as normal errors
        }

        // Stream and descriptor are closed here, after the catch, on the success, early-exit and
        // Exception paths alike.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (final IOException ex2) {
                // ignore
            }
            inputStream = null;
        }

        if (pfd != null) {
            try {
                pfd.close();
            } catch (final IOException ex) {
                // ignore
            }
            pfd = null;
        }

        // Only the intermediate decode is recycled; the returned bitmap is a separate object.
        if (decodedBitmap != null) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }

        return result;
    }

    /**
     * Scales an image so its longer side is at most size, keeping the aspect ratio. The source is
     * the given bitmap or, when bitmap is null, an RGB_565 decode of a local uri; the uri must be
     * non-empty even when a bitmap is given. With trgSize non-null, no pixels are produced: only
     * the target size is written into trgSize and null is returned.
     */
    public Bitmap prepareImageForShow(final String uri, final int size, final Point trgSize, final Bitmap bitmap) {
        Bitmap result = null;

        AssetFileDescriptor pfd = null;
        InputStream inputStream = null;
        Bitmap decodedBitmap = null;
        final Point targetSize = new Point();

        try {
            // On these early exits targetSize stays (0, 0), and the finally block still copies
            // that into trgSize.
            if (size <= 0) {
                new StringBuilder("RenderEngine::prepareImageForShow: invalid max.size(").append(size).append(")");
            } else if (TextUtils.isEmpty(uri)) {
            } else {
                Point srcSize = new Point();
                Bitmap sourceBitmap;

                if (bitmap != null) {
                    srcSize.set(bitmap.getWidth(), bitmap.getHeight());
                    sourceBitmap = bitmap;
                } else {
                    // Non-local URIs return null at once, but the finally block still runs and
                    // reports (0, 0) through trgSize.
                    if(!isLocalUri(uri)) {
                        return null;
                    }

                    Uri androidUri = Uri.parse(uri);
                    pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                    inputStream = pfd.createInputStream();

                    // RGB_565 uses half the memory of ARGB_8888 per pixel and has no alpha
                    // channel.
                    final BitmapFactory.Options options = createRgbDecodeOptions(true);

                    BitmapFactory.decodeStream(inputStream, null, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        final int src_size = Math.min(options.outWidth, options.outHeight);
                        if (src_size > size) {
                            options.inSampleSize = src_size / size; // always rounds down
                        }

                        // When only the size is wanted, the second decode stays bounds-only: it
                        // returns null but fills outWidth and outHeight with the sampled
                        // dimensions.
                        if (trgSize == null) {
                            options.inJustDecodeBounds = false;
                        }
                        inputStream.close();
                        inputStream = null;
                        pfd.close();
                        pfd = null;

                        pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                        inputStream = pfd.createInputStream();

                        decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        // srcSize takes the decoder's output dimensions, which already include the
                        // sampling, and not the file's original size.
                        srcSize.set(options.outWidth, options.outHeight);
                        sourceBitmap = decodedBitmap;
                    } else {
                        new StringBuilder("RenderEngine::prepareImageForShow: invalid source dimensions(")
                    .append(options.outWidth).append(",").append(options.outHeight).append(")");
                        return null;
                    }
                }

                if (srcSize.x > 0 && srcSize.y > 0) {
                    // srcSize doubles as normSize and may be overwritten: when one scaled side
                    // collapses to 1 pixel or less, it becomes a square of the shorter side, and
                    // the draw below uses only that top-left square.
                    computeBoundedSize(srcSize, size, targetSize, srcSize);

                    if (trgSize == null && sourceBitmap != null) {
                        // When no scaling is needed the source itself is returned. decodedBitmap
                        // is cleared so the finally block does not recycle the returned bitmap; if
                        // the source was the caller's bitmap, that same object comes back.
                        if (targetSize.equals(srcSize)) {
                            decodedBitmap = null;
                            result = sourceBitmap;
                        } else {
                            // The scaled copy keeps the source's pixel config, RGB_565 for decoded
                            // images.
                            result = Bitmap.createBitmap(
                                    targetSize.x, targetSize.y, sourceBitmap.getConfig());
                            new Canvas(result).drawBitmap(sourceBitmap,
                                    new Rect(0, 0, srcSize.x, srcSize.y),
                                    new Rect(0, 0, targetSize.x, targetSize.y), null);
                        }
                    }
                } else {
                    new StringBuilder("RenderEngine::prepareImageForShow: invalid source dimensions(")
                .append(srcSize.x).append(",").append(srcSize.y).append(")");
                }
            }

        } catch (final Throwable ex) {
            // treat as normal errors
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException ex2) {
                    // ignore
                }
                inputStream = null;
            }

            if (pfd != null) {
                try {
                    pfd.close();
                } catch (final IOException ex) {
                    // ignore
                }
                pfd = null;
            }

            // The decoded intermediate is recycled unless it became the result.
            if (decodedBitmap != null) {
                decodedBitmap.recycle();
                decodedBitmap = null;
            }

            // The caller's point gets the computed target even when decoding failed, which then is
            // (0, 0).
            if (trgSize != null) {
                trgSize.set(targetSize.x, targetSize.y);
            }
        }

        return result;
    }

    /**
     * Loads the art image once into mSourceImage and returns it, or returns the cached bitmap
     * (which setSource may have set). Only local URIs are read. The decode is downsampled to fit
     * mMemCap and turned to match a JPEG's EXIF orientation. Failures leave mSourceImage null, so
     * the next call tries again.
     */
    public Bitmap loadSourceImage() {
        AssetFileDescriptor pfd = null;
        Bitmap decodedBitmap = null;
        InputStream inputStream = null;

        try {
            // A loaded source is reused across renders; setLyricArt clears it only when the art
            // URI changes.
            if (mSourceImage == null && mLyricArt != null) {
                final String uri = mLyricArt.getArtUri();
                if (TextUtils.isEmpty(uri)) {
                } else if (!isLocalUri(uri)) {
                    new StringBuilder("RenderEngine::preloadImage: not local uri[").append(uri).append("]");
                } else {
                    Uri androidUri = Uri.parse(uri);
                    pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                    inputStream = pfd.createInputStream();

                    // ARGB_8888 costs 4 bytes per pixel, which is what the memory estimate below
                    // assumes.
                    final BitmapFactory.Options options = createDecodeOptions(true);

                    BitmapFactory.decodeStream(inputStream, null, options);
                    // The label lets the too-narrow case jump past decoding straight to the
                    // cleanup, leaving mSourceImage null.
                    decode:
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        // determine bitmap orientation
                        final int orientation = getImageOrientation(androidUri, options);

                        // bytes needed for the decoded ARGB_8888 bitmap
                        final double numPixels = 4.0f * options.outWidth * options.outHeight;
                        // Sampling divides both sides, so memory falls with the square of the
                        // sample. That is why the base-2 log is halved before rounding up to a
                        // power of two. With a 6 MB cap (6291456 bytes), a 4000x3000 image needs
                        // 48000000 bytes: s ≈ 7.63, log2 ≈ 2.93, half ≈ 1.47, ceil 2, sample 4,
                        // giving 1000x750 at 3000000 bytes.
                        if (numPixels > mMemCap) {
                            final double s = (numPixels / mMemCap);

                            options.inSampleSize = 1 << (int) Math.ceil(Math.log(s)
                                    / Math.log(2) / 2);

                            // A sample larger than the short side would shrink that side below one
                            // pixel, so such images are not decoded at all.
                            if (options.inSampleSize > Math.min(options.outWidth, options.outHeight)) {
                                new StringBuilder("RenderEngine::preloadImage: too narrow image (")
                                .append(options.outWidth).append(",").append(options.outHeight)
                                .append(") uri[").append(uri).append("]");
                                break decode;
                            }
                        }

                        // The bounds pass consumed the stream; it is reopened for the pixel
                        // decode.
                        options.inJustDecodeBounds = false;
                        inputStream.close();
                        inputStream = null;
                        pfd.close();
                        pfd = null;

                        pfd = mContext.getContentResolver().openAssetFileDescriptor(androidUri, "r");
                        inputStream = pfd.createInputStream();

                        decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);

                        if (decodedBitmap == null) {
                            new StringBuilder("RenderEngine::preloadImage: decodeStream failed: uri[").append(uri).append("]");
                        }
                        Bitmap orientatedImage = decodedBitmap;
                        if (orientatedImage != null) {
                            final Matrix transformationMatrix;
                            // Maps EXIF orientation to a transform. Other values, including the
                            // transpose and transverse ones, leave the image as decoded.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                    transformationMatrix = new Matrix();
                                    // A scaleX of -1 mirrors left to right. createBitmap with a
                                    // matrix shifts the transformed bounds back to the origin, so
                                    // the mirrored pixels stay inside the new bitmap.
                                    transformationMatrix.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    transformationMatrix = new Matrix();
                                    transformationMatrix.postRotate(180);
                                    break;

                                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                    transformationMatrix = new Matrix();
                                    transformationMatrix.setValues(new float[] { 1, 0, 0, 0, -1, 0, 0, 0, 1 });
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    transformationMatrix = new Matrix();
                                    transformationMatrix.postRotate(90);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    transformationMatrix = new Matrix();
                                    // A -90 degree rotation undoes an image stored rotated by 270.
                                    transformationMatrix.postRotate(-90);
                                    break;

                                default:
                                    transformationMatrix = null;
                                    break;
                            }

                            // The transformed copy is a new bitmap; the decoded one stays in
                            // decodedBitmap and is recycled in the cleanup below.
                            if (transformationMatrix != null) {
                                orientatedImage = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(),
                                        decodedBitmap.getHeight(), transformationMatrix, true);
                            }
                        }

                        mSourceImage = orientatedImage;

                        if (mSourceImage != null) {
                            // Without a transform, the cached source is the decoded bitmap itself,
                            // so the local reference is dropped to keep the cleanup from recycling
                            // it.
                            if (mSourceImage == decodedBitmap) {
                                decodedBitmap = null;
                            }
                        }
                    } else {
                        new StringBuilder("RenderEngine::preloadImage: invalid source dimensions(")
                    .append(options.outWidth).append(",").append(options.outHeight)
                    .append(") uri[").append(uri).append("]");
                    }
                }
            }
        } catch (final Exception ex) {
            // treat as normal case
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (final IOException ex2) {
                // ignore
            }
            inputStream = null;
        }

        if (pfd != null) {
            try {
                pfd.close();
            } catch (final IOException ex) {
                // ignore
            }
            pfd = null;
        }

        if (decodedBitmap != null) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }

        return mSourceImage;
    }

    /**
     * Compute target size so that the image fits into bounding while keeping
     * the aspect ratio
     */
    public void computeBoundedSize(final Point srcSize, final int bounding, final Point trgSize,
            final Point normSize) {
        // Fills trgSize with the bounded size and normSize with the part of the source to use. For
        // 1000x500 with bounding 480, the scale is 0.48, so the target is 480x240 and the norm
        // stays 1000x500. A null srcSize gives (0, 0) for both. A bounding of 0 or less, or a
        // source that already fits, leaves the target equal to the source.
        final Point resultNorm = new Point();
        final Point resultTrg = new Point();

        if (srcSize != null) {
            resultNorm.set(srcSize.x, srcSize.y); // assume target=normalized

            if (bounding > 0 && (resultNorm.x > bounding || resultNorm.y > bounding)) {
                // aspect ratio preserving scaling...
                final float scale = (float) bounding / Math.max(resultNorm.x, resultNorm.y);
                resultTrg.set(Math.round(resultNorm.x * scale), Math.round(resultNorm.y * scale));

                // Very long thin images lose a side when scaled: 2000x3 with bounding 480 gives
                // 480x1. The norm then becomes 3x3 and the target min(3, 480) = 3, i.e. a 3x3
                // square.
                if (resultTrg.x <= 1 || resultTrg.y <= 1) {
                    // one side collapsed: use the shorter side instead
                    resultNorm.x = resultNorm.y = Math.min(resultNorm.x, resultNorm.y);

                    resultTrg.x = resultTrg.y = Math.min(resultNorm.x, bounding);
                }
            } else {
                resultTrg.set(resultNorm.x, resultNorm.y);
            }
        }

        if (trgSize != null) {
            trgSize.set(resultTrg.x, resultTrg.y);
        }
        if (normSize != null) {
            normSize.set(resultNorm.x, resultNorm.y);
        }
    }

    /**
     * Copies a new model into the engine's own LyricArt and invalidates only the caches that
     * depend on what changed. Passing null or the object already held does nothing. When no model
     * is held yet, a fresh LyricArt is created first, so the comparisons below run against its
     * values.
     */
    public void setLyricArt(final LyricArt lyric_art) {
        if (lyric_art != null &&
                mLyricArt != lyric_art) {
            if (mLyricArt == null) {
                mLyricArt = new LyricArt();
            }

            // The previous render is recycled on every accepted update, so a bitmap returned
            // earlier by getRenderedImage becomes unusable.
            if (mRenderImage != null) {
                mRenderImage.recycle();
                mRenderImage = null;
            }

            // A different URI drops the cached source and thumbnail references; they are not
            // recycled here.
            if (!TextUtils.equals(mLyricArt.getArtUri(), lyric_art.getArtUri())) {
                mSourceImage = null;
                mThumbImage = null;
            }

            // A new filter type makes resolveFilter create a fresh filter on the next render.
            if (mLyricArt.getFilter().getType() != lyric_art.getFilter().getType()) {
                mActiveFilter = null;
            }

            // Fonts are compared by reference; a different Font object clears the typeface so
            // drawText reloads it.
            if (mLyricArt.getSettings().getFont() != lyric_art.getSettings().getFont()) {
                mTypeface = null;
            }

            // The constructor keeps the caller's LyricArt by reference, so this copy writes into
            // that shared object when it came from the constructor.
            mLyricArt.copyFrom(lyric_art);
        }
    }

    /**
     * Replaces the source without recycling the old bitmap and without clearing the thumbnail, so
     * createThumbnail keeps returning the old thumbnail if one exists.
     */
    public void setSource(final Bitmap bitmap) {
        mSourceImage = bitmap;
    }

    /**
     * The second collection can reclaim objects whose finalizers ran after the first one.
     */
    public void releaseMemory() {
        System.gc();
        System.runFinalization();
        System.gc();
    }

    /**
     * Writes the bitmap as PNG to a path chosen by the model and returns that path, or null when
     * there is no model, no bitmap, no path or the write failed.
     */
    public String saveImage(final Bitmap bitmap) {
        String result = null;

        try {
            if (mLyricArt != null && bitmap != null) {
                final String trgUri = mLyricArt.createTempImagePath();
                if (!TextUtils.isEmpty(trgUri)) {
                    result = writePng(bitmap, trgUri);
                    if (TextUtils.isEmpty(result)) {
                        new StringBuilder("RenderEngine::saveImage: saveImage failed[").append(trgUri).append("]");
                    }
                }
            }
        } catch (final Throwable ex) {
            // treat as normal errors
        }

        return result;
    }

    /**
     * Rebuilds mRenderImage as a 480-pixel RGB_565 square. The source is panned by the model's
     * offset and scaled by its image scale, optionally filtered and brightened, and the text is
     * drawn last. When the model has no content, mRenderImage is left null.
     */
    public void renderImage() {
        mRenderImage = null;
        if (mLyricArt != null && mLyricArt.hasAnyContent()) {
            mRenderImage = Bitmap.createBitmap(LA_RENDER_LENGTH, LA_RENDER_LENGTH,
                    Bitmap.Config.RGB_565);

            final Bitmap canvasImage = mRenderImage;

            // Black shows wherever the panned image does not cover the canvas.
            canvasImage.eraseColor(0xFF000000);

            final Canvas canvas = new Canvas(canvasImage);

            Bitmap filteredImage = null;
            Bitmap renderImage = null; // tmp container for rendering, only created when a filter is applied

            // the text is drawn even when the image part is skipped
            drawImage: {
                // loadSourceImage returns the cached source or decodes it; without one, only the
                // text is rendered.
                if (loadSourceImage() == null) {
                    break drawImage;
                }

                // The offset moves the 480 window across the scaled image, in scaled-image pixels.
                final Point offset = mLyricArt.getOffset();

                // computeScale returns the per-axis factors, here held in fullSize, and writes the
                // scaled image size into scaling.
                final PointF scaling = new PointF();
                final PointF fullSize = computeScale(mLyricArt.getImageScale(), mSourceImage.getWidth(),
                        mSourceImage.getHeight(), scaling);

                // Example: a 1000x800 source with FIT_SMART has factor 0.6 and scaled size
                // 600x480. Offset (60, 0) gives the window (60, 0, 540, 480), which lies within
                // 600x480.
                final RectF source32 = new RectF(0, 0, LA_RENDER_LENGTH, LA_RENDER_LENGTH);
                source32.offset(offset.x, offset.y);
                // prevents image panning beyond image borders
                if (source32.left < 0) {
                    source32.left = 0;
                }
                // The window is clamped to the scaled image, so panning beyond an edge leaves
                // black canvas rather than reading outside the bitmap.
                if (source32.right > scaling.x) {
                    source32.right = scaling.x;
                }
                if (source32.top < 0) {
                    source32.top = 0;
                }
                if (source32.bottom > scaling.y) {
                    source32.bottom = scaling.y;
                }
                if (source32.isEmpty()) {
                    break drawImage;
                }

                // The target is the clamped window moved back by the offset into canvas
                // coordinates. Offset (60, 0) gives (0, 0, 480, 480); offset (-40, 0) clamps the
                // left edge to 0 and gives (40, 0, 480, 480), leaving a 40-pixel black strip.
                final Rect target = new Rect();
                source32.round(target);
                target.offset(-offset.x, -offset.y);
                if (target.isEmpty()) {
                    break drawImage;
                }

                // Dividing by the factor turns scaled coordinates into source-bitmap pixels: (60,
                // 0, 540, 480) / 0.6 = (100, 0, 900, 800).
                source32.left /= fullSize.x; 
                source32.right /= fullSize.x;
                source32.top /= fullSize.y;
                source32.bottom /= fullSize.y;

                final Rect source = new Rect();
                source32.round(source);
                if (source.isEmpty()) {
                    break drawImage;
                }

                final Paint paint = new Paint(Paint.DITHER_FLAG);
                // The brightness comes from the settings' spacing value; a value of 0 yields no
                // color filter.
                paint.setColorFilter(createBrightnessFilter(mLyricArt.getSettings().getSpacing()));

                try {
                    try {
                        // With a filter, the source is first drawn into a full-size ARGB temporary
                        // at its target position. The filter's output then covers the whole canvas
                        // through the brightness paint. Without a filter, or when filtering fails,
                        // the source is drawn directly.
                        if (resolveFilter() != null) {
                            renderImage = Bitmap.createBitmap(LA_RENDER_LENGTH, LA_RENDER_LENGTH,
                                    Bitmap.Config.ARGB_8888);

                            final Canvas helperCanvas = new Canvas(renderImage);
                            helperCanvas.drawBitmap(mSourceImage, source, target, new Paint(Paint.DITHER_FLAG));
                            // mActiveFilter is the object resolveFilter just returned non-null.
                            filteredImage = mActiveFilter.applyFilter(renderImage, mLyricArt.getFilter().getParams());
                            if (filteredImage == null) {
                                new StringBuilder("RenderEngine::renderImage: filter [").append(mLyricArt.getFilter()).append("] failed");
                            }
                        }
                    } catch (final Throwable ex) {
                        // filtering failed, the unfiltered source is drawn instead
                    }

                    if (filteredImage != null) {
                        final Rect trgRect = new Rect(0, 0, LA_RENDER_LENGTH, LA_RENDER_LENGTH);
                        canvas.drawBitmap(filteredImage, trgRect, trgRect, paint);
                    } else {
                        // The same source and target rects as the filtered path, so both paths
                        // place the image identically.
                        canvas.drawBitmap(mSourceImage, source, target, paint);
                    }
                } finally {
                    // the filter may return its input; free each bitmap only once
                    if (filteredImage != null && filteredImage != renderImage) {
                        filteredImage.recycle();
                        filteredImage = null;
                    }
                    if (renderImage != null) {
                        renderImage.recycle();
                        renderImage = null;
                    }
                }
            }

            // Text is drawn whether or not the image part was skipped.
            drawText(canvas);
        }
    }

    /**
     * Computes the scale factors for the given image size; the scaled size is
     * returned in outSize.
     */
    public PointF computeScale(final ImageScale scale, final float width, final float height,
            final PointF outSize) {
        // Returns scale factors and writes the scaled size into outSize, which must not be null. A
        // null scale or a side of 1 pixel or less leaves factors of 1 and the size unchanged.
        final PointF result = new PointF(1.0f, 1.0f);
        final PointF size = new PointF(width, height);

        if (scale != null && !(width <= 1.0f) && !(height <= 1.0f)) {
            switch (scale.getType()) {
                // Only coefficients whose magnitude exceeds 1 scale: 2 doubles the image and -2
                // halves it (factor 1/2). Values from -1 to 1 leave it unchanged.
                case COEFF: {
                    final float coeff = scale.getFactor();
                    float factor = Math.abs(coeff);
                    if (!(factor <= 1.0f)) {
                        // non-positive coefficients shrink the image
                        if (!(coeff > 0.0f)) {
                            factor = 1.0f / factor;
                        }
                        result.y = factor;
                        result.x = factor;
                        size.x *= result.x;
                        size.y *= result.y;
                    }
                    break;
                }
                // Each axis is stretched to 480 on its own, so the aspect ratio is not kept.
                case FITXY:
                    result.x = LA_RENDER_LENGTH / width;
                    result.y = LA_RENDER_LENGTH / height;
                    size.y = LA_RENDER_LENGTH;
                    size.x = LA_RENDER_LENGTH;
                    break;
                // One uniform factor makes the width exactly 480; the height follows the aspect
                // ratio.
                case FITX:
                    result.x = result.y = LA_RENDER_LENGTH / width;
                    size.y *= result.y;
                    size.x = LA_RENDER_LENGTH;
                    break;
                case FITY:
                    result.x = result.y = LA_RENDER_LENGTH / height;
                    size.x *= result.x;
                    size.y = LA_RENDER_LENGTH;
                    break;
                // Scales the shorter side to 480 so the canvas is fully covered. Images whose
                // shorter side is under 100 pixels are not scaled. Example: 1000x800 gives factor
                // 0.6 and size 600x480; 800x1000 gives 480x600.
                case FIT_SMART: {
                    final float min = Math.min(width, height);
                    if (min >= 100.0f) {
                        result.x = result.y = LA_RENDER_LENGTH / min;
                        if (width == height) {
                            size.y = LA_RENDER_LENGTH;
                            size.x = LA_RENDER_LENGTH;
                            break;
                        }
                        if (width < height) {
                            size.x = LA_RENDER_LENGTH;
                            size.y *= result.y;
                            break;
                        }
                        size.y = LA_RENDER_LENGTH;
                        size.x *= result.x;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        outSize.set(size);
        return result;
    }

    /**
     * ARGB_8888 decode options with dithering, quality preferred where the platform supports it
     * and no sampling; used when loading the source image.
     */
    @TargetApi(10)
    public BitmapFactory.Options createDecodeOptions(final boolean inJustDecodeBounds) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        if (Build.VERSION.SDK_INT >= 10) {
            options.inPreferQualityOverSpeed = true;
        }
        options.inSampleSize = 1;
        options.inJustDecodeBounds = inJustDecodeBounds;
        return options;
    }

    /**
     * The same options with RGB_565 output, half the memory per pixel and no alpha; used for the
     * preview decode.
     */
    @TargetApi(10)
    public BitmapFactory.Options createRgbDecodeOptions(final boolean inJustDecodeBounds) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        if (Build.VERSION.SDK_INT >= 10) {
            options.inPreferQualityOverSpeed = true;
        }
        options.inSampleSize = 1;
        options.inJustDecodeBounds = inJustDecodeBounds;
        return options;
    }

    /**
     * Extracts the font's raw resource to a file once and loads a Typeface from it; returns null
     * on any failure. The file name is the font file name before its first dot, plus the version
     * and an extension, so a new version gets its own file.
     */
    private Typeface loadTypeface(final Font font) {
        Typeface result = null;
        File tmp_file = null;

        // The static lock keeps two engines or threads from writing the same font file at once.
        synchronized (sLock) {
            if (font != null) {
                try {
                    // A file name without a dot makes substring throw; the catch then returns
                    // null, and nothing is deleted since no file was named yet.
                    final int idx = font.fileName.indexOf('.');

                    final String path = StorageDirs.baseDir + LA_FONTS_SUBDIR
                            + font.fileName.substring(0, idx) + font.version + LA_FONTS_TMP_EXT;

                    tmp_file = new File(path);

                    // An existing file is reused as is; only a missing one is copied from the
                    // resources.
                    if (!tmp_file.exists()) {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        try {
                            StorageDirs.getDir("lyricart/fonts");

                            outputStream = new FileOutputStream(tmp_file);
                            inputStream = mContext.getResources().openRawResource(font.nameResId);

                            final byte[] read_buf = new byte[16384];
                            // Copies in 16 KB chunks until read reports no more bytes.
                            while (true) {
                                final int read = inputStream.read(read_buf, 0, read_buf.length);
                                if (read > 0) {
                                    outputStream.write(read_buf, 0, read);
                                } else {
                                    break;
                                }
                            }
                            outputStream.flush();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException ex) {
                                    // ignore
                                }
                                outputStream = null;
                            }
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ex) {
                                    // ignore
                                }
                                inputStream = null;
                            }
                        }
                    }

                    result = Typeface.createFromFile(path);
                } catch (final Exception ex) {
                    // treat as normal errors
                }
            }

            // A failed load deletes the file, so a partly written or unreadable copy is extracted
            // again on the next call.
            if (result == null && tmp_file != null) {
                tmp_file.delete();
                tmp_file = null;
            }
        }

        return result;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * Loads the model's font on first use and caches it until setLyricArt sees a different font. A
     * failed load stays null and is retried on the next call.
     */
    public Typeface resolveTypeface() {
        try {
            if (mTypeface == null) {
                mTypeface = loadTypeface(mLyricArt.getSettings().getFont());
            }
        } catch (final Exception ex) {
            mTypeface = null;
        }

        return mTypeface;
    }

    /**
     * Builds the cache file path for one rendered text sample: base dir, fonts subdir, font base
     * name and version, "_", size, the text as hex, "_", the color as hex and an extension. Throws
     * if the font file name has no dot.
     */
    public String fontImagePath(final Font font, final int size, final String text, final int color) {
        final String path;

        {
            final int idx = font.fileName.indexOf('.');

            String font_text;
            if (!TextUtils.isEmpty(text)) {
                // The text's default-charset bytes are read as one signed big number and printed
                // in hex, giving only hex digits; "Hi" (0x48 0x69) becomes "4869". A first byte of
                // 0x80 or more gives a leading "-", and leading zero bytes are dropped.
                font_text = new BigInteger(text.getBytes()).toString(16);
            } else {
                font_text = "_";
            }

            final String font_string;
            // Integer.toHexString prints the color unsigned without padding; 0xFFFFFFFF gives
            // "ffffffff".
            font_string = StorageDirs.baseDir + LA_FONTS_SUBDIR
                    + font.fileName.substring(0, idx) + font.version + "_" + size + font_text
                    + "_" + Integer.toHexString(color) + LA_FONT_EXT;

            path = font_string;
        }

        return path;
    }

    /**
     * Renders text as one centered line into a transparent size-by-size PNG at fontImagePath. It
     * returns true when that file already exists or was written. It returns false for a null font,
     * a size of 16 or less, empty text or any failure.
     */
    public boolean renderFontImage(final Font font, final int size, final String text, final int color) {
        synchronized (sLock) {
            try {
                if (font == null) {
                    return false;
                }

                if (size <= LA_RENDER_MINIMUM_FONT) {
                    new StringBuilder("RenderEngine::renderFontImage: invalid size(").append(size).append(")");
                    return false;
                }

                if (TextUtils.isEmpty(text)) {
                    return false;
                }

                // An existing file counts as the cached result and is not rendered again.
                final String path = fontImagePath(font, size, text, color);
                if (new File(path).exists()) {
                    return true;
                }

                // loadTypeface takes the same lock again; Java monitors are reentrant, so the
                // nested lock does not block.
                final Typeface typeface = loadTypeface(font);
                if (typeface != null) {
                    // The bottom quarter of the image is kept for descenders and the rest for
                    // ascenders; size 100 gives 25 and 75, so the baseline sits at y = 75.
                    final int size_padding = (int)(size * LA_ASC_DESC_RATIO + 0.5f);
                    final int per_asc_desc = size - size_padding;

                    final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(color);
                    paint.setTypeface(typeface);
                    paint.setTextSize(size);

                    // ascentRatio is the ratio between size and ascent size
                    float ascentRatio = per_asc_desc / Math.abs(paint.ascent());

                    // text size may be modified to fit in bounding box
                    int alterMeSize;

                    {
                        // descentRatio is the ratio between padding and descent size
                        float descentRatio = Math.abs(paint.descent());
                        // The text size is scaled by the smaller ratio so that both the ascent
                        // fits in the upper part and the descent fits in the lower part. If, at
                        // size 100, the ascent were 93 and the descent 24, the ratios would be
                        // 75/93 ≈ 0.806 and 25/24 ≈ 1.04, giving (int)(80.6 + 1) = 81.
                        if (descentRatio > 0) {
                            descentRatio = size_padding / descentRatio;
                            ascentRatio = Math.min(ascentRatio, descentRatio);
                        }

                        alterMeSize = (int)(ascentRatio * paint.getTextSize() + 1);
                    }

                    // shrink until the text is narrower than the image
                    while (true) {
                        // The width test is strict: the measured text must be narrower than the
                        // image.
                        paint.setTextSize(alterMeSize);
                        if (paint.measureText(text) < size) {
                            break;
                        }
                        --alterMeSize;
                    }

                    boolean sizeFits = false;

                    // Keeps shrinking until the layout is one line whose ascent and descent both
                    // fit their bands; the method returns from inside on the first fitting size.
                    for (; !sizeFits; --alterMeSize) {
                        paint.setTextSize(alterMeSize);

                        // Truncating at the end with width size keeps the layout to the image
                        // width, and centering places the line horizontally.
                        final StaticLayout layout = new StaticLayout(text, 0, text.length(), paint, size, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false,
                                TextUtils.TruncateAt.END, size);

                        if (layout.getLineCount() <= 1
                                && (Math.abs(layout.getLineAscent(0)) < per_asc_desc)
                                && (Math.abs(layout.getLineDescent(0)) < size_padding)) {
                            sizeFits = true;

                            final Bitmap bitmap = Bitmap.createBitmap(size, size,
                                    Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(bitmap);

                            // The layout's baseline lies |ascent| below its top, so this shift
                            // puts the baseline at per_asc_desc. Every sample then shares one
                            // baseline row, 75 for size 100.
                            canvas.translate(0.0f, per_asc_desc - Math.abs(layout.getLineAscent(0)));
                            layout.draw(canvas);

                            // The file only counts as rendered if writePng returned the path; on a
                            // failed write it deletes the file.
                            if (!TextUtils.isEmpty(writePng(bitmap, path))) {
                                return true;
                            } else {
                                new StringBuilder("RenderEngine::renderFontImage: saveImage failed[")
                                .append(path).append("]");
                                return false;
                            }
                        }
                    }
                } else {
                    new StringBuilder("RenderEngine::renderFontImage: loadTypeface failed[").append(font).append("]");
                }
            } catch (final Exception ex) {
                // treat as normal error, continue
            }

            return false;
        }
    }

    /**
     * Returns a color filter that darkens or brightens red, green and blue, or null for 0. The
     * value is clamped to -1..1. Alpha is kept by the 1 on the alpha diagonal.
     */
    public ColorMatrixColorFilter createBrightnessFilter(final float value) {
        ColorMatrixColorFilter result = null;

        if (value != 0) {
            final float matrix[] = new float[4 * 5];
            for (int ii = 0; ii < matrix.length; ++ii) {
                matrix[ii] = 0;
            }

            // The 4x5 matrix is row-major: each output channel is the row's four channel weights
            // applied to R, G, B, A, plus the fifth entry as an offset.
            final float enh = Math.min(Math.max(-1, value), 1);

            if (enh <= 0) {
                // darken: scale red, green and blue by (1 + value)

                final float mul = 1.0f + enh;

                // Example: -0.25 gives a multiplier of 0.75, so a channel value of 200 becomes 150
                // and -1 turns everything black.
                matrix[0 * 5 + 0] = mul;
                matrix[1 * 5 + 1] = mul;
                matrix[2 * 5 + 2] = mul;
            } else {
                // brighten: scale red, green and blue by (1 - value)
                // and add 255 * value to each of them

                final float mul = 1.0f - enh;
                // This blends toward white. With 0.25: 200 becomes 200 * 0.75 + 63.75 = 213.75, 0
                // becomes 63.75, and 255 stays 255.
                final float add = 255 * enh;

                matrix[0 * 5 + 0] = mul;
                matrix[1 * 5 + 1] = mul;
                matrix[2 * 5 + 2] = mul;

                matrix[0 * 5 + 4] = add;
                matrix[1 * 5 + 4] = add;
                matrix[2 * 5 + 4] = add;
            }

            matrix[3 * 5 + 3] = 1.0f;

            result = new ColorMatrixColorFilter(matrix);
        }

        return result;
    }

    /**
     * A prefix test for file, content and android.resource schemes. An empty or null uri also
     * passes, so callers check emptiness separately.
     */
    public boolean isLocalUri(final String uri) {
        return TextUtils.isEmpty(uri) || uri.startsWith("file") || uri.startsWith("content")
                || uri.startsWith("android.resource");
    }

    public Bitmap getSourceImage() {
        return mSourceImage;
    }

    public Bitmap getThumbnail() {
        return mThumbImage;
    }

    public LyricArt getLyricArt() {
        return mLyricArt;
    }

    public Bitmap getRenderedImage() {
        return mRenderImage;
    }

    /**
     * Synchronized so concurrent first calls create only one factory per engine.
     */
    public synchronized FilterFactory getFilter() {
        if (mArtFilter == null) {
            mArtFilter = new FilterFactoryImpl();
        }
        return mArtFilter;
    }

    public ImageFilter getActiveFilter() {
        return mActiveFilter;
    }

    /**
     * Keeps the given LyricArt by reference and derives the byte budget for one decoded source
     * image.
     */
    public RenderEngine(Context context, LyricArt lyricArt) {
        mContext = context;
        mLyricArt = lyricArt;
        // An eighth of the app's memory class, in bytes: a memory class of 32 gives 4 MB, and 64
        // gives 8 MB, which the next line lowers to 6 MB.
        mMemCap = (((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024) / 8;
        // 6 MB at most
        mMemCap = Math.min(mMemCap, 6 * 1024 * 1024);
    }

    /**
     * Draws every non-empty ArtText with the model's font and color. Each text is wrapped within
     * the margin-inset canvas, shrunk to its widest line and centered horizontally on its
     * position, with its top at position.y. Drawing is clipped to the margins and to the text's
     * own box.
     */
    private void drawText(final Canvas canvas) {
        final ArrayList<ArtText> texts = mLyricArt.getArtTexts();

        if (!texts.isEmpty()) {
            final Rect renderRect = new Rect(0, 0, LA_RENDER_LENGTH, LA_RENDER_LENGTH);

            renderRect.left += ArtDefaults.defaultMargins.left;
            renderRect.top += ArtDefaults.defaultMargins.top;
            renderRect.right -= ArtDefaults.defaultMargins.right;
            renderRect.bottom -= ArtDefaults.defaultMargins.bottom;

            if (!renderRect.isEmpty()) {
                // REPLACE discards any earlier clip on this canvas, so the margins alone bound the
                // text.
                canvas.clipRect(renderRect, Region.Op.REPLACE);

                // Without a typeface the paint keeps the default one and the text is still drawn.
                if (resolveTypeface() == null) {
                    new StringBuilder("RenderEngine::renderText: preloadTypeface failed[").append(mLyricArt.getSettings().getFont()).append("]");
                }

                final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                if (mTypeface != null) {
                    paint.setTypeface(mTypeface);
                }

                final Font font = mLyricArt.getSettings().getFont();
                // Both sizes add an offset to the font's base size and clamp to 24..200. With a
                // base of 40, a font size setting of 8 gives 48; with no font the base is 0, so 8
                // becomes 24.
                final int textSize = computeTextSize(mLyricArt.getSettings().getFontSize(), font);
                paint.setColor(mLyricArt.getSettings().getColor());

                final Rect textRect = new Rect();

                final int availWidth = renderRect.width();

                for (final ArtText artText : texts) {
                    final String text = artText.getText();

                    if (!TextUtils.isEmpty(text)) {
                        final int idx = artText.getIndex();

                        // A positive index gives the text its own size; otherwise the shared size
                        // is used.
                        paint.setTextSize(idx > 0 ? computeTextSize(idx, font) : textSize);

                        // layout determines wrapping, including letter breaking
                        StaticLayout layout = new StaticLayout(text, 0, text.length(), paint, availWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false, null, availWidth);

                        // The first layout only finds the widest wrapped line; lines of 300.4 and
                        // 212 pixels give a box width of 300.
                        int availTrueWidth = 0;
                        final int lineCount = layout.getLineCount();
                        for (int ii = 0; ii < lineCount; ++ii) {
                            final float lineWidth = layout.getLineWidth(ii);
                            availTrueWidth = Math.max(availTrueWidth, Math.round(lineWidth));
                        }

                        // Rebuilt at the box width so each line is centered within the text block
                        // rather than within the full canvas width.
                        layout = new StaticLayout(text, 0, text.length(), paint, availTrueWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false, null, availTrueWidth);

                        // Position (240, 100) with a box width of 300 gives left 90 and right 390:
                        // the box is centered on position.x.
                        final Point position = artText.getPosition();
                        textRect.left = position.x - (availTrueWidth / 2);
                        textRect.right = textRect.left + availTrueWidth;
                        textRect.top = position.y;
                        textRect.bottom = textRect.top + layout.getHeight();

                        // Texts lying fully outside the margins are skipped.
                        if (Rect.intersects(renderRect, textRect)) {
                            canvas.save();
                            try {
                                // INTERSECT keeps the margin clip and adds the text box, so a line
                                // cannot spill outside either area.
                                canvas.clipRect(textRect, Region.Op.INTERSECT);

                                canvas.translate(textRect.left, textRect.top);
                                layout.draw(canvas);
                            } finally {
                                canvas.restore();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds index to the font's base size (0 without a font) and clamps the sum to 24..200.
     */
    private static int computeTextSize(final int index, final Font font) {
        int result = font != null ? font.size : 0;
        result += index;
        result = Math.max(result, LA_TEXT_SIZE_MINIMUM);
        result = Math.min(result, LA_TEXT_SIZE_MAXIMUM);

        return result;
    }

    /**
     * Writes the bitmap as PNG to path and returns path on success or null on failure. A file left
     * by a failed compress or an exception is deleted after the stream is closed.
     */
    private String writePng(final Bitmap bitmap, final String path) {
        String result = path;
        // a partially written file is removed
        String failedPath = null;

        OutputStream outputStream = null;
        try {
            if (bitmap != null) {
                if (TextUtils.isEmpty(result)) {
                    result = null;
                } else {
                    outputStream = new FileOutputStream(result);

                    // PNG is lossless, so the quality argument of 0 does not reduce quality.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream)) {
                        new StringBuilder("RenderEngine::saveImage: compress failed[").append(result).append("]");
                        failedPath = result;
                        result = null;
                    }
                }
            } else {
                result = null;
            }
        } catch (final Throwable ex) {
            // If the exception came before the file was created, the later delete finds nothing
            // and has no effect.
            failedPath = result;
            result = null;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (final IOException ex2) {
                // ignore
            }
            outputStream = null;
        }

        // Deletion follows the close so the stream no longer holds the file open.
        if (!TextUtils.isEmpty(failedPath)) {
            new File(failedPath).delete();
        }

        return result;
    }

    /**
     * Returns the EXIF orientation tag, or the normal orientation when it cannot be read.
     */
    private int getImageOrientation(final Uri uri, final BitmapFactory.Options bitmapOptions) {
        int result = ExifInterface.ORIENTATION_NORMAL;

        if (uri != null) {
            // The MIME type comes from the bounds-only decode; only JPEG data is checked for
            // orientation.
            if ("image/jpeg".equalsIgnoreCase(bitmapOptions.outMimeType)) {
                // only JPEG images have EXIF orientation

                final String uriScheme = uri.getScheme();

                // ExifInterface is given a file path here, so only file URIs are read; content
                // URIs keep the normal orientation.
                if ("file".equalsIgnoreCase(uriScheme)) {
                    final String path = uri.getPath();

                    if (!TextUtils.isEmpty(path)) {
                        try {
                            final ExifInterface exif = new ExifInterface(path);
                            result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        } catch (final Throwable ex) {
                            new StringBuilder("RenderEngine::getImageOrientation: exif failed on path[").append(path).append("]");
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Creates the filter for the model's filter type on first use and caches it until setLyricArt
     * sees a different type. A null type, or a factory returning null, leaves no filter, and
     * renderImage then draws the image unfiltered.
     */
    public ImageFilter resolveFilter() {
        try {
            if (mActiveFilter == null) {
                final FilterType filterType = mLyricArt.getFilter().getType();
                if (filterType != null) {
                    mActiveFilter = getFilter().createFilter(filterType);
                    if (mActiveFilter == null) {
                        new StringBuilder("RenderEngine::prepareFilter: no filter for [").append(filterType).append("]");
                    }
                }
            }
        } catch (final Throwable e) {
            // ignore
        }
        return mActiveFilter;
    }

    /**
     * The engine's model, set by the constructor and updated in place by setLyricArt through
     * copyFrom.
     */
    private LyricArt mLyricArt;
    /**
     * The decoded, oriented source image, reused by every render until the art URI changes or
     * setSource replaces it.
     */
    private Bitmap mSourceImage;
    private Bitmap mThumbImage;
    /**
     * Output of the last renderImage; recycled by setLyricArt.
     */
    private Bitmap mRenderImage;
    private Typeface mTypeface;
    private Context mContext;
    private FilterFactory mArtFilter;
    private ImageFilter mActiveFilter;

    /**
     * Byte budget for one decoded ARGB_8888 source image (4 bytes per pixel), at most 6 MB.
     */
    private int mMemCap;

    /**
     * Static, so it serializes font extraction and font image rendering across all engine
     * instances.
     */
    private static final Object sLock = new Object();

    /**
     * Side length in pixels of the square render canvas. It is also the target size for the fit
     * scale modes and the smallest accepted instruction image size.
     */
    private static final int LA_RENDER_LENGTH = 480;
    /**
     * renderFontImage requires a size strictly greater than this.
     */
    private static final int LA_RENDER_MINIMUM_FONT = 16;
    /**
     * Text sizes from computeTextSize are clamped to this minimum and the maximum below.
     */
    private static final int LA_TEXT_SIZE_MINIMUM = 24;
    private static final int LA_TEXT_SIZE_MAXIMUM = 200;
    /**
     * Share of the font image height kept below the baseline for descenders.
     */
    private static final float LA_ASC_DESC_RATIO = 0.25f;
    /**
     * Relative to the storage base dir; holds both the extracted font files and the rendered font
     * images.
     */
    private static final String LA_FONTS_SUBDIR = "lyricart/fonts/";
    /**
     * Extension of the extracted font files.
     */
    private static final String LA_FONTS_TMP_EXT = "bgq";
    /**
     * Extension of the rendered font image PNGs.
     */
    private static final String LA_FONT_EXT = "qwq";

}
