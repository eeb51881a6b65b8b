/*
 * Ramps the music stream from silent up to the owner's savedVolume in 20 ms steps over about two
 * seconds, then clears the controller's fadingVolume flag.
 */
package com.pelvazo.common.media;

import android.media.AudioManager;

/**
 * gradual fade up into new volume over two seconds
 * 
 *
 */
final class VolumeFadeTask implements Runnable
{
	final CallVolumeHandler owner;
	
	VolumeFadeTask(final CallVolumeHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		int millisTime = 2000;

		// There are 101 steps, with i running from 0 to 2000. For example, with savedVolume 10, i
		// = 1000 sets volume 5 and the last step sets exactly 10.
		for (int i = 0; i <= millisTime; i += 20)
		{
			owner.controller.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					(int) ((float) i / millisTime *
						owner.savedVolume),
					0);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		owner.controller.fadingVolume = false;
	}
}
