package com.pelvazo.common.media;

import android.media.AudioManager;
import android.os.Build;

import com.pelvazo.common.events.CallStateListener;

final class CallVolumeHandler implements CallStateListener
{
	/**
	 * Target volume for VolumeFadeTask. It is written before the fade thread starts.
	 */
	public int savedVolume;
	final MPDController controller;
	private final Runnable fadeTask;

	CallVolumeHandler(MPDController controller)
	{
		this.controller = controller;
		fadeTask = new VolumeFadeTask(this);
	}

	@Override
	public final void onCallEnded()
	{
		// restore playback and volume - only if paused by the call.
		if (controller.pausedByCall && MPDController.currentStatus.status == MPDStatus.STATUS.PAUSED)
		{
			controller.pausedByCall = false;

			// The current volume is saved as the fade target before the stream is muted.
						this.savedVolume = controller.getVolume();
			{
				StringBuilder sb = new StringBuilder();
				sb.append(">>>>>> ON CALL END: RESTORING VOLUME TO ").append(this.savedVolume)
						.append(" FROM ").append(controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
			// Muting before playback resumes lets the fade raise the volume from 0 up to
			// savedVolume.
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

			// A stream was stopped, not paused, in onCallStarted, so it is restarted with
			// playStream. Local playback just resumes.
			if (controller.station != null)
			{
				controller.playStation(controller.station);
			}
			else
			{
				controller.player.start();
				MPDController.currentStatus.status = MPDStatus.STATUS.PLAYING;
				controller.notifyStatusChanged();
			}

			// fadingVolume stays true until the fade thread finishes.
			controller.fadingVolume = true;
			new Thread(fadeTask).start();
		}
	}

	@Override
	public final void onCallStarted()
	{
		// if the player was playing when the call started,
		// pause the playback on older android versions
		if (MPDController.currentStatus.status == MPDStatus.STATUS.PLAYING
				&& controller.player.isPlaying())
		{
			// will resume when the call is over
			controller.pausedByCall = true;

			// Only below API 8 is playback stopped here. Newer versions just set pausedForCall.
			if (Build.VERSION.SDK_INT < 8)
			{
				// A stream is stopped rather than paused.
				if (controller.station != null)
					controller.player.stop();
				else
					controller.player.pause();

				MPDController.currentStatus.status = MPDStatus.STATUS.PAUSED;
				controller.notifyStatusChanged();
			}
		}
	}
}
