package com.pelvazo.lyricplayer.android.player;

import android.os.RemoteException;
import android.widget.SeekBar;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

/**
 * One band's bar: a move by the user sets the band's level (the bar's progress above the lower
 * limit) and redraws the curve of all bands.
 */
final class EqualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
	final EqualizerModule module;
	final int bandCount;
	final int band;
	final int lowerLimit;

	EqualizerSeekListener(EqualizerModule module, int bandCount, int band, int lowerLimit) {
		this.module = module;
		this.bandCount = bandCount;
		this.band = band;
		this.lowerLimit = lowerLimit;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// the bars set their progress themselves as they are touched (fromUser stays false)
		if (module.getActivity() == null) {
			return;
		}
		IPlayerService service = ((MainTabbedActivity) module.getActivity()).getPlaybackHelper().getService();
		if (service != null) {
			try {
				service.setItemRange(band, progress + lowerLimit);
				double[] levels = new double[bandCount];
				for (int i = 0; i < bandCount; i++) {
					levels[i] = service.getSongAt(i);
				}
				module.waveformView.setData(levels);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
