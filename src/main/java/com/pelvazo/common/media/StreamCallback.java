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
		
		if (MPDController.status.state == MPDStatus.STATUS.BUFFERING
				|| MPDController.status.state == MPDStatus.STATUS.PLAYING)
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
				if (controller.getElapsedTime() != 0)
				{
					timeTillEnd = 15000;
				}
				// For example, elapsed 120000 ms gives a titleChangeTime of 135000. With elapsed 0
				// it stays 0.
				controller.titleChangeTime = controller.getElapsedTime() + timeTillEnd;
			}			
			controller.streamTitle = streamTitle;

			// With an artist present the update waits 15000 ms. Each call posts another delayed
			// run rather than replacing the earlier one.
			if (MPDController.status.artist != null
					&& MPDController.status.artist.length() != 0)
			{
				// title + artist are present, delay the update
				controller.handler.postDelayed(controller.titleUpdateTask, 15000);
			}
			else
			{
				// only a title, send it right out
				controller.handler.post(controller.titleUpdateTask);
			}
		}
	}

	@Override
	public final void onError()
	{
		MPDController.status.state = MPDStatus.STATUS.COMMUNICATIONS_ERROR;
		controller.notifyStatus();
		controller.scheduleStatusCheck(MPDStatus.STATUS.COMMUNICATIONS_ERROR);
	}
}
