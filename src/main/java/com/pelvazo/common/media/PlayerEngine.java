package com.pelvazo.common.media;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;

/**
 * The MediaPlayer that plays the songs, with the equalizer bands applied to its audio session.
 */
public class PlayerEngine extends MediaPlayer {

	private Equalizer equalizer;

	/**
	 * A new engine. With bands, an equalizer is attached to the engine's session: the bands take
	 * the device's band count and gain range (kept in the backend), and are marked loaded.
	 * Without equalizer support the bands stay unloaded and the engine plays unequalized.
	 */
	public static PlayerEngine create(EqualizerBands bands) {
		PlayerEngine engine = new PlayerEngine();
		if (bands != null) {
			try {
				Equalizer eq = new Equalizer(0, engine.getAudioSessionId());
				synchronized (bands) {
					short[] range = eq.getBandLevelRange();
					bands.setMinGain(range[0]);
					bands.setMaxGain(range[1]);
					// a new band count is written through, so the bands are read back next time
					boolean newCount = bands.getBandCount() != eq.getNumberOfBands();
					bands.setBandCount(eq.getNumberOfBands());
					bands.clampBands(newCount);
					bands.markLoaded();
				}
				engine.equalizer = eq;
				engine.applyEqualizer(bands);
			} catch (Exception e) {
				// no equalizer on this device
			} catch (UnsatisfiedLinkError e) {
				// no equalizer on this device
			}
		}
		return engine;
	}

	/** Sets every band level and switches the equalizer on or off, as the bands say. */
	public final void applyEqualizer(EqualizerBands bands) {
		if (equalizer != null && bands != null) {
			synchronized (bands) {
				for (int i = 0; i < bands.getBandCount(); i++) {
					equalizer.setBandLevel((short) i, (short) bands.getBand(i));
				}
				equalizer.setEnabled(bands.getEnabled());
			}
		}
	}

	public final void applyBandLevel(int band, int level) {
		if (equalizer != null) {
			equalizer.setBandLevel((short) band, (short) level);
		}
	}

	@Override
	public void release() {
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
		super.release();
	}
}
