package com.pelvazo.lyricplayer.android.visualizer;

import android.media.AudioManager;
import android.media.audiofx.Visualizer;

/**
 * Folds FFT bytes into four bar levels, scaled by the music stream volume.
 */
final class FftCaptureListener implements Visualizer.OnDataCaptureListener {

	final VisualizerLevelSource source;
	
	FftCaptureListener(VisualizerLevelSource source) {
		this.source = source;
	}
	
    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] fft,
            int samplingRate) {
    	if (source.listeners != null && !source.listeners.isEmpty()) {
    		new StringBuilder("FFTVAL: fft.length:").append(fft.length);
    		new StringBuilder("FFTVAL: vis.capSize: ").append(visualizer.getCaptureSize());
    		int[] captureRange = Visualizer.getCaptureSizeRange();
    		new StringBuilder("FFTVAL: vis.getCaptureRange: ").append(captureRange[0]).append(" - ").append(captureRange[1]);
    		int subbandIndex = 0;
    		int fftVal = 0;
    		// Volume as a percentage, e.g. 7 of 15 gives 46.67, rounded to 47.
    		int volumePercent = Math.round(((float)source.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)source.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))*100.0f);
        	// Reads bins 0..11 in groups of three, using fft[2i] and fft[2i + 1] as the pair (bin 0
        	// has only its real part in fft[0]); the magnitude sqrt(re² + im²) is truncated to int.
        	for (int i = 0; i < 12; i++){ //ignore bins beyond 12
        		byte rfk = fft[2 * i];
        		byte ifk = i == 0 ? 0 : fft[2 * i + 1];
        		float magnitude = (rfk * rfk + ifk * ifk);
        		int dbValue = (int) Math.sqrt(magnitude);
        		fftVal += dbValue;
        		// every third value closes one of the four bars
        		if (i % 3 == 2) {
        			// Example: magnitudes 30, 20, 10 sum to 60 and average 20. At volume 47 the
        			// level is 20/47 ≈ 0.43, capped at 1.
        			fftVal = fftVal/3;
        			source.levels[subbandIndex] = volumePercent == 0 ? 0 : Math.min(fftVal/(float)volumePercent, 1);
    				new StringBuilder("FFTVAL: ").append(subbandIndex + 1).append(", ").append(fftVal);
    				subbandIndex = subbandIndex + 1;
        			fftVal = 0;
        		}
		    }
        	// Listeners receive the shared levels array, rewritten on the next capture.
        	for (LevelListener listener : source.listeners) {
				listener.onLevelsChanged(source.levels);	
			}
    	}
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer,
            byte[] bytes, int samplingRate) {}
	
}
