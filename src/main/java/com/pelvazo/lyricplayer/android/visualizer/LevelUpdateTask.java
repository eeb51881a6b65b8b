/*
 * One tick of SimulatedLevelSource: it fills the four levels with random values in [0, 1) and
 * pushes getLevels() to every listener. It reposts itself only while running is set, and does
 * nothing at all when there are no listeners, which ends the loop.
 */
package com.pelvazo.lyricplayer.android.visualizer;

final class LevelUpdateTask implements Runnable {

	final SimulatedLevelSource source;
	
	LevelUpdateTask(SimulatedLevelSource source) {
		this.source = source;
	}
	
	@Override
	public final void run() {
		if (source.listeners != null && !source.listeners.isEmpty()) {
			for (int i = 0; i < 4; i++) {
				source.levels[i] = source.random.nextFloat();
			}
			float[] levels = source.getLevels();
			for (LevelListener listener : source.listeners) {
				listener.onLevelsChanged(levels);
			}
			if (source.running) {
				source.scheduleUpdate();
			}
		}
	}
	
}
