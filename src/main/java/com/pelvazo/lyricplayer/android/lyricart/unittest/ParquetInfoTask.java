/*
 * Loads one image for ParquetView in the background through RenderEngine.prepareImageForShow,
 * optionally with a Point for its size. It delivers the size and bitmap to the view found on the
 * dialog. A failure is wrapped in the AsyncResult and not thrown, and a cancelled or detached task
 * delivers nothing.
 */
package com.pelvazo.lyricplayer.android.lyricart.unittest;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.Pair;
import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.ui.ParquetView;
import com.pelvazo.lyricplayer.resources.IdRes;

final class ParquetInfoTask extends AsyncTaskBase {
	private LyricArtTest2Dialog dialog;
	private RenderEngine builder;
	private String uri;
	private boolean wantSize;
	private int size;
	
	public ParquetInfoTask(final LyricArtTest2Dialog dialog, final RenderEngine builder, final String uri, final boolean wantSize, final int size) {
		super();
		this.dialog = dialog;
		this.builder = builder;
		this.uri = uri;
		this.wantSize = wantSize;
		this.size = size;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadInfo();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		AsyncResult<Pair<Point, Bitmap>> output = (AsyncResult<Pair<Point, Bitmap>>) result;
		// Size and image stay null when the result carries no pair.
		if (!isCancelled()) {
			Point size = null;
			Bitmap image = null;
			if (output.result != null) {
				size = output.result.getKey();
				image = output.result.getValue();
			}
			if (dialog != null) {
				new StringBuilder("LyricArtTest2Dialog::onGettingParquetInfoCompleted: uri[").append(uri).append(" sz=")
						.append(size).append(" has.img=").append(image != null);
				// Clearing loadTask marks this load as finished, so the listener will not cancel
				// it later.
				dialog.loadTask = null;
				((ParquetView) dialog.findViewById(IdRes.image)).onImageInfo(uri, size, image);
			}
		}
	}
	
	private AsyncResult<Pair<Point, Bitmap>> loadInfo() {
		Point imageSize = null;
		try {
			// A Point is passed only when the size was asked for; otherwise null goes to the
			// engine and back to the view.
			if (wantSize) {
				imageSize = new Point();
			}
			Bitmap image = builder.prepareImageForShow(uri, size, imageSize, null);
			Pair<Point, Bitmap> result = new Pair<Point, Bitmap>(imageSize, image);
			return new AsyncResult<Pair<Point, Bitmap>>(result);
		} catch (final Exception e) {
			return new AsyncResult<Pair<Point, Bitmap>>(e);
		}
	}

	public final void detach() {
		this.dialog = null;
	}
	
}
