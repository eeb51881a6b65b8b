/*
 * A Runnable that calls trimTo on an array item with a fixed position, so the trim can be handed
 * to whatever executor runs it.
 */
package com.pelvazo.lyricplayer.android.cache;

final class PositionTask implements Runnable {
	
	private final BaseCacheArrayItem item;
	private final int position;

	PositionTask(BaseCacheArrayItem item, int position) {
		this.item = item;
		this.position = position;
	}

	@Override
	public void run() {
		this.item.trimTo(this.position);
	}
}
