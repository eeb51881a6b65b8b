/*
 * Contract for a producer of bar levels: start or stop production, register listeners, and read
 * the latest levels.
 */
package com.pelvazo.lyricplayer.android.visualizer;

public interface LevelSource {

    public void start();

    public void stop();
	
	public void addListener(LevelListener levelListener);
	
	public void removeListener(LevelListener levelListener);
	
    public float[] getLevels();
    
}
