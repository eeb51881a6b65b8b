/*
 * Flag-song task tied to the now-playing menu; when it finishes, it shows a long toast saying the
 * incorrect lyrics were flagged.
 */
package com.pelvazo.lyricplayer.android.player;

import android.widget.Toast;

import com.pelvazo.common.twapi.task.FlagSongTask;
import com.pelvazo.lyricplayer.resources.StringResources;

// flag this song as having incorrect lyrics
final class IncorrectLyricsFlagTask extends FlagSongTask {
	final ViewPagerFragmentNowPlayingMenu menu;
	IncorrectLyricsFlagTask(ViewPagerFragmentNowPlayingMenu menu) {
		super();
		this.menu = menu;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// The result is not inspected, so the same message shows whatever the task returned.
		Toast.makeText(ViewPagerFragmentNowPlayingMenu.getMenuContext(menu),
				ViewPagerFragmentNowPlayingMenu.getMenuFragment(menu).getString(
						StringResources.incorrect_lyrics_flagged),
						Toast.LENGTH_LONG).show();
	}
	
}
