package com.pelvazo.common.media;

import com.pelvazo.common.shoutcast.task.IcyMetadataListener;

/**
 * handler for stream/icy metadata events
 *
 */
final class StreamCallback implements IcyMetadataListener
{
	final MPDController controller;
	
	StreamCallback(MPDController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onStreamTitle(String streamTitle)
	{				
		// Counted on every call, even when the state below ignores the title.
		controller.streamTitleCount++;
		
		if (MPDController.currentStatus.status == MPDStatus.STATUS.BUFFERING
				|| MPDController.currentStatus.status == MPDStatus.STATUS.PLAYING)
		{			
			// The first title seen, while streamTitle is null, is not a change and sets no
			// titleChangeTime.
			final boolean isDifferentTitle = (controller.streamTitle != null && !controller.streamTitle.equals(
				streamTitle));
			if (isDifferentTitle)
			{
				// title has changed!
				// allow 15 seconds past the elapsed time, if any
				long timeTillEnd = 0;
				if (controller.getPlaybackPosition() != 0)
				{
					timeTillEnd = 15000;
				}
				// For example, elapsed 120000 ms gives a titleChangeTime of 135000. With elapsed 0
				// it stays 0.
				controller.titleChangeTime = controller.getPlaybackPosition() + timeTillEnd;
			}			
			controller.streamTitle = streamTitle;

			// With an artist present the update waits 15000 ms. Each call posts another delayed
			// run rather than replacing the earlier one.
			if (MPDController.currentStatus.artist != null
					&& MPDController.currentStatus.artist.length() != 0)
			{
				// title + artist are present, delay the update
				controller.handler.postDelayed(controller.shoutCastStartTask, 15000);
			}
			else
			{
				// only a title, send it right out
				controller.handler.post(controller.shoutCastStartTask);
			}
		}
	}

	@Override
	public final void onError()
	{
		MPDController.currentStatus.status = MPDStatus.STATUS.COMMUNICATIONS_ERROR;
		controller.notifyStatusChanged();
		controller.postStatusChange(MPDStatus.STATUS.COMMUNICATIONS_ERROR);
	}
}
