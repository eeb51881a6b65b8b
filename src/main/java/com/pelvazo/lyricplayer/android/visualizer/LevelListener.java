/*
 * Receives the current array of bar levels each time a level source publishes new values.
 */
package com.pelvazo.lyricplayer.android.visualizer;

public interface LevelListener {

    public void onLevelsChanged(float[] levels);
}
