package com.pelvazo.common.media;

import android.os.Bundle;
import android.os.Message;

import com.pelvazo.common.model.Song;

final class MPDMessageHandler extends MessageHandlerBase
{
	final MPDController controller;

	MPDMessageHandler(MPDController controller)
	{
		super();
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{					
		// The message codes are: 3 sets the state from obj, 2 only notifies, 4 installs the
		// playlist in obj, 1000 runs obj or plays from the bundle, and 5 and 6 apply the equalizer's
		// settings and the band level in arg1.
		// Other codes go to the base handler.
		if (msg.what == 3)
		{
			// server status changed.
			MPDController.currentStatus.status = (MPDStatus.STATUS) msg.obj;
			// For code 3, obj must be an MPDStatus.STATUS, or the cast throws.
			controller.notifyStatusChanged();
		}
		else if (msg.what == 2)
		{
			controller.notifyStatusChanged();
		}
		else if (msg.what == 4)
		{
			// copy playlist over and update el views
			controller.setPlaylist((AbstractSongPlaylist) msg.obj);
			// An empty playlist is installed without selecting an index.
			if (controller.playlist.getSize() > 0)
			{
				controller.playlist.setCurrentIndex(0);
				controller.playSongAt(controller.playlist.getCurrentIndex(), 0, false);
			}
		}
		else if (msg.what == 1000)
		{
			// run a posted action or play the song in the bundle
			if (msg.obj instanceof Runnable)
			{
				((Runnable) msg.obj).run();
			}
			else
			{
				Bundle b = msg.getData();
				
				// Missing booleans read as false and a missing pos reads as 0.
				Song song = b.getParcelable("song");
				int pos = b.getInt("pos");
				boolean paused = b.getBoolean("paused");
				boolean async = b.getBoolean("async");
				boolean isRetry = b.getBoolean("isRetry");
				
				controller.playSong(song, pos, paused, isRetry, async);
			}
		}
		else if (msg.what == 5)
		{
			if (controller.hasEqualizer())
			{					
				controller.player.applyEqualizer(controller.equalizer);
			}
		}
		else if (msg.what == 6)
		{
			if (controller.hasEqualizer())
			{				
				// msg.arg1 is the band.
				controller.player.applyBandLevel(msg.arg1, controller.equalizer.getBand(msg.arg1));
			}
		}
		else
		{
			// pass any other message to the base handler
			super.handleMessage(msg);
		}
	}
}
