/*
 * Builds a RenderState's bitmaps in the background, then on the UI thread swaps the new pieces
 * into its owner's live state and recycles the ones they replace. A cancelled or detached task
 * changes nothing.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;

final class RenderTask extends com.pelvazo.common.task.AsyncTaskBase {
	private ComposerRenderer owner;
	private RenderState state;
	private RenderEngine builder;
	
	public RenderTask(final ComposerRenderer owner, final RenderState state, final RenderEngine builder) {
		super();
		this.owner = owner;
		this.state = state;
		this.builder = builder;
	}
	
	/**
	 * Any failure, including running out of memory, is swallowed, so pieces that were not built
	 * simply stay null.
	 */
	private Void buildArt() {
		try {
			builder.releaseMemory();
			state.buildBitmaps();
			builder.releaseMemory();
		} catch (final Throwable e) {
			// ignored
		}
		return null;
	}

	public final void detach() {
		owner = null;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return buildArt();
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		// The task's state started as a copy, so pieces it did not rebuild keep the same reference
		// and are left alone.
		if (!isCancelled() && (owner != null)) {
			owner.task = null;
			Bitmap shedScaled = null, shedFiltered = null, shedClipped = null;
			boolean inv = false;
			// swap in the rendered bitmaps
			RenderState currState = owner.state;
			if (currState.scaledBitmap != state.scaledBitmap) {
				shedScaled = currState.scaledBitmap;
				currState.scaledBitmap = state.scaledBitmap;
				inv = true;
			}
			if (currState.filteredBitmap != state.filteredBitmap) {
				shedFiltered = currState.filteredBitmap;
				currState.filteredBitmap = state.filteredBitmap;
				inv = true;
			}
			if (currState.clippedBitmap != state.clippedBitmap) {
				shedClipped = currState.clippedBitmap;
				currState.clippedBitmap = state.clippedBitmap;
				inv = true;
			}
			// first kill anything other than the source bitmap
			if ((shedClipped != null) && (shedClipped != currState.scaledBitmap) && (shedClipped != shedScaled) && (shedClipped != currState.source)) {
				shedClipped.recycle();
			}
			if ((shedFiltered != null) && (shedFiltered != shedScaled) && (shedFiltered != currState.scaledBitmap) && (shedFiltered != currState.source)) {
				shedFiltered.recycle();
			}
			if ((shedScaled != null) && (shedScaled != currState.source)) {
				shedScaled.recycle();
			}
			// now let the view know, if applicable
			if (inv && owner.view.attached && (owner.view.getVisibility() == View.VISIBLE)) {
				owner.view.invalidate();
			}
			ComposerView.notifyRenderComplete(owner.view);
		}
	}
}
