/*
 * Produces filtered bitmaps for image views one render at a time and caches each result under a
 * URI-shaped key. render either answers from the cache at once or queues a FilterRenderRequest.
 * processQueue starts a FilterRenderTask on the executor only while renderTask is null, so at most
 * one task runs. onRenderingCompleted takes the finished request, caches and shows the bitmap,
 * then drains the queue again. cancel drops both the running task and the queue.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class FilterImageRenderer {
	RenderEngine host;
	Context context;
	BitmapCache cache;
	FilterRenderTask renderTask;
	private Executor executor;
	/**
	 * Requests waiting for a render. Only render adds entries, and it first removes any earlier
	 * entry for the same view, so each non-null view has at most one entry.
	 */
	private ArrayList<FilterRenderRequest> pending;

	public FilterImageRenderer(Context context, RenderEngine host,
			BitmapCache cache, Executor executor) {
		this.context = context;
		this.host = host;
		this.cache = cache;
		this.executor = executor;
		pending = new ArrayList<FilterRenderRequest>();
	}

	void onRenderingCompleted(FilterRenderRequest request, Bitmap bitmap) {
		new StringBuilder("FilterImageRenderer::onRenderingCompleted: req[")
				.append(request).append("] succ=").append(bitmap != null);
		// Clearing renderTask first lets processQueue start the next request. A null bitmap is not
		// cached and leaves the view unchanged.
		renderTask = null;
		if (bitmap != null) {
			cache.putBitmap(BitmapCache.BitmapType.LYRICART_UI,
					request.cacheKey, bitmap);
			if (request.target != null) {
				request.target.setImageBitmap(bitmap);
			}
		}
		processQueue();
	}

	public final Bitmap render(FilterType filter, ImageView target,
			String imageUri, Bitmap image, int size, int defaultImageId) {
		Bitmap bitmap = null;
		if ((filter != null) && (size > 0)) {
			if (target != null) {
				// A new request for a view replaces any older one for it, both as the running
				// task's view and as a queued entry.
				if (renderTask != null && renderTask.getTarget() == target) {
					renderTask.clearTarget();
				}
				int idx = -1;
				int i = 0;
				int m = pending.size();
				for (; i < m && pending.get(i).target != target; i++) {
				}
				if (i < m) {
					idx = i;
				}

				if (idx >= 0) {
					pending.remove(idx);
				}
			}
			// Without both a bitmap and a uri the render falls back to the default image. With
			// both, defaultImageId is zeroed so the key names only the image.
			if (image == null || TextUtils.isEmpty(imageUri)) {
				imageUri = null;
				image = null;
			} else {
				defaultImageId = 0;
			}
			// The cache key holds the filter ordinal, the size, and either the image uri or the
			// default id.
			Uri.Builder b = Uri.parse("lyricart://filters/").buildUpon();
			b.appendQueryParameter("f", Integer.toString(filter.ordinal()));
			b.appendQueryParameter("s", Integer.toString(size));
			if (imageUri != null) {
				b.appendQueryParameter("i", imageUri);
			} else if (defaultImageId > 0) {
				b.appendQueryParameter("d", Integer.toString(defaultImageId));
			}
			String cacheUri = b.build().toString();
			// Built only when a default image is used. It has no filter part, so for one size
			// every filter shares the same default key.
			String defaultUri = null;
			if (defaultImageId > 0) {
				b = Uri.parse("lyricart://filters/").buildUpon();
				b.appendQueryParameter("d", Integer.toString(defaultImageId));
				b.appendQueryParameter("s", Integer.toString(size));
				defaultUri = b.build().toString();
			}
			// A hit is returned and shown at once. A miss returns null, and the view is filled
			// later by onRenderingCompleted.
			bitmap = cache.getBitmap(BitmapCache.BitmapType.LYRICART_UI, cacheUri);
			if (bitmap != null) {
				if (target != null) {
					target.setImageBitmap(bitmap);
				}
			} else {
				FilterRenderRequest request = new FilterRenderRequest();
				request.filter = filter;
				request.target = target;
				request.imageUri = imageUri;
				request.image = image;
				request.size = size;
				request.defaultImageId = defaultImageId;
				request.defaultImageUri = defaultUri;
				request.cacheKey = cacheUri;
				pending.add(request);
				processQueue();
			}
		}
		return bitmap;
	}

	public final void cancel() {
		if (renderTask != null) {
			renderTask.release();
			renderTask.cancel(true);
			renderTask = null;
		}
		pending.clear();
	}

	final void processQueue() {
		while (renderTask == null && pending.size() > 0) {
			// The cache is checked again because an earlier render may have stored this key
			// meanwhile; such hits are applied without starting a task.
			FilterRenderRequest request = pending.remove(0);
			Bitmap bitmap = cache.getBitmap(BitmapCache.BitmapType.LYRICART_UI,
					request.cacheKey);
			if (bitmap != null) {
				if (request.target != null) {
					request.target.setImageBitmap(bitmap);
				}
				continue;
			}

			renderTask = new FilterRenderTask(this, request);
			renderTask.executeOnExecutor(executor);
			break;
		}
	}
}
