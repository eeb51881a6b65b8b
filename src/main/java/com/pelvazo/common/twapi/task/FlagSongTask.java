/*
 * Flags a song in the background by running only the first FlagSongRequest it is given with a
 * standard result parser, and returns that outcome.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.request.FlagSongRequest;

public class FlagSongTask extends AsyncTaskBase {
	@Override
	protected final Object doInBackground(Object[] requests) {
		FlagSongRequest request = ((FlagSongRequest[]) requests)[0];
		return request.flag(new ApiStdResultParser());
	}
}
