/*
 * Keeps a RenderState in step with the ComposerView's image, size, content rectangle, crop offset
 * and filter. update() copies those view fields, recycles cached pieces that no longer match, and
 * then either invalidates the view or schedules a rebuild. A rebuild goes from refresh(false) to
 * message 1, which RenderHandler turns into refresh(true) 500 ms later; that starts a RenderTask
 * on the private executor, and draw() paints whatever the state holds.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;

import com.pelvazo.common.AndroidUtils;

import java.util.concurrent.Executor;

final class ComposerRenderer {
	final ComposerView view;
	RenderState state;
	RenderTask task;
	private Handler handler;
	private Executor executor;
	private boolean visible;
	private boolean active;
	
	public ComposerRenderer(final ComposerView view) {
		super();
		this.view = view;
		this.state = new RenderState();
		this.executor = com.pelvazo.common.task.AsyncTaskBase.createExecutor("ComposerView::Renderer", 1, 1);
		this.handler = new RenderHandler(this, view);
	}

	/**
	 * Stops both a scheduled and a running render. The task is detached before it is cancelled so
	 * its onPostExecute cannot swap bitmaps into this renderer.
	 */
	private void cancelPending() {
		handler.removeMessages(1);
		if (task != null) {
			task.detach();
			task.cancel(true);
			task = null;
			ComposerView.notifyRenderComplete(view);
		}
	}
	
	final void refresh(final boolean now) {
		cancelPending();
		if (!now) {
			// Debounce: each call removes the previous message, so a burst of updates starts one
			// render 500 ms after the last.
			handler.sendEmptyMessageDelayed(1, 500);
		} else {
			// The copy shares the current bitmap references, so an existing scaled bitmap is
			// reused and not rebuilt.
			task = new RenderTask(this, new RenderState(state), view.filterProcessor);
			task.executeOnExecutor(executor, new Void[0]);
			ComposerView.notifyRenderComplete(view);
		}
	}

	public final void update() {
		visible = view.attached;
		boolean newSource = (state.source != view.image);
		state.source = view.image;
		boolean newSize = !state.size.equals(view.imageOffset);
		state.size.set(view.imageOffset.x, view.imageOffset.y);
		boolean newBounds = !state.bounds.equals(view.contentRect);
		state.bounds.set(view.contentRect);
		boolean newCropOffset = !state.offset.equals(view.scaledCropOffset);
		state.offset.set(view.scaledCropOffset.x, view.scaledCropOffset.y);
		boolean newFilter = (state.filter != view.filter);
		state.filter = view.filter;
		boolean newExtras = !AndroidUtils.bundlesEqual(state.extras, view.filterParams);
		state.extras = (view.filterParams != null) ? (Bundle) view.filterParams.clone() : null;
		// now work out whether to render
		boolean clip = false, filter = false;
		if (visible && state.isReady()) {
			active = true;
			if (state.filter != null) {
				if (state.filter.getType().fullSize) {
					filter = true;
				} else {
					clip = true;
				}
			}
		} else {
			active = false;
		}
		state.filtered = filter;
		state.clipped = clip;
		// figure out what to do next
		int nextPhase = 0;				// 0 = ok, < 0 = recycle, > 0 = start render task
		if (active) {
			if (newSource || newSize || newBounds || newCropOffset || newFilter || newExtras) {
				if (newSource || newSize) {
					// new canvas / size
					state.recycleAll();			// recycles everything
					nextPhase = 1;
				} else {
					// Example: a clip filter is active and only the crop offset moves. The
					// filtered piece is dropped because the state is not in filtered mode, and the
					// clipped piece is dropped for the new offset. isDirty() then turns true and a
					// delayed render is scheduled.
					boolean inv = (!filter || newFilter || newExtras) ? state.recycleFiltered() : false;
					if (!clip || newFilter || newExtras || newBounds || newCropOffset) {
						if (state.recycleClipped()) {
							inv = true;
						}
					}
					if (!state.isDirty()) {
						// quick redraw
						if (view.attached && inv) {
							view.invalidate();
						}
					} else {
						nextPhase = 1;
					}
				}
			} else if (state.isDirty() && (task == null) && !handler.hasMessages(1)) {
				nextPhase = 1;
			}
		} else {
			nextPhase = -1;
		}
		// kickoff next step
		if (nextPhase < 0) {
			state.recycleAll();
			cancelPending();
		} else if (nextPhase > 0) {
			refresh(false);
		}
	}
	
	public final void draw(final Canvas canvas, final Paint paint) {
		state.draw(canvas, paint);
	}
	
	public final boolean isRendering() {
		return (task != null);
	}
	
}
