/*
 * Turns real audio output into bar levels using android.media.audiofx.Visualizer on audio session
 * 0, the global output mix. start creates and configures the Visualizer, after which
 * FftCaptureListener fills the shared levels array and notifies listeners on each capture. stop
 * disables and releases it. There is no timer here: updates come at the capture rate while the
 * Visualizer is enabled, and adding or removing listeners only changes who is notified.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

import java.util.ArrayList;

@TargetApi(9)
public final class VisualizerLevelSource implements LevelSource {

	private Visualizer visualizer;
	
	private MainTabbedActivity activity;
	
	ArrayList<LevelListener> listeners;
	
    /**
     * Read by FftCaptureListener to scale each level by the current music stream volume.
     */
    AudioManager audioManager;
	
	float[] levels;
	
	private Visualizer.OnDataCaptureListener captureListener = new FftCaptureListener(this);
	
    public VisualizerLevelSource(MainTabbedActivity activity) {
    	this.activity = activity;
    	this.levels = new float[4];
    }
    
    @Override
    public final void start() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.visualizer = new Visualizer(0);
        // The capture size may only be changed while the Visualizer is disabled, so it is switched
        // off first and re-enabled last.
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        // Requests FFT data only, not waveform, at half the highest supported capture rate.
        visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate()/2, false, true);
        visualizer.setEnabled(true);
    }

    @Override
    public final void stop() {
    	if (visualizer != null) {
	        visualizer.setEnabled(false);
	        visualizer.release();
	        visualizer = null;
    	}
    }
	
	@Override
	public final void addListener(LevelListener levelListener) {
		if (levelListener != null) {
			if (listeners == null) {
				listeners = new ArrayList<LevelListener>();
			} else if (listeners.contains(levelListener)) {
				return;
			}
			listeners.add(levelListener);
		}
	}
	
	@Override
	public final void removeListener(LevelListener levelListener) {
		if (levelListener != null && listeners != null) {
			listeners.remove(levelListener);
		}
	}
	
	@Override
	public final float[] getLevels() {
		return levels;
	}
    
}
