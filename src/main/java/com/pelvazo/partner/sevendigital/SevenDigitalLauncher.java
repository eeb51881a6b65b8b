package com.pelvazo.partner.sevendigital;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.common.dialog.TitledIconDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * An easy-to-use utility for attempting to launch the 7Digital application and
 * optionally providing a link to download it if not present.
 * 
 */
public final class SevenDigitalLauncher {

	/**
	 * Attempts to launch the 7Digital application for the song given. If it
	 * cannot be started, a dialog offering the application in the market is shown.
	 * 
	 * @param context
	 *            the current activity
	 * @param config
	 *            passed on to the market link handler
	 * @param songInfo
	 *            the song to search for
	 * @throws IllegalArgumentException
	 *             if context or any of the bundle fields are null/empty
	 */
	public static void launchSearch(Activity context, AppConfig config, SongInfo songInfo) throws Exception {
		// make sure we have a context
		if (context == null) {
			throw new IllegalArgumentException("Context is null");
		}
		if (songInfo == null) {
			throw new IllegalArgumentException("songInfo is null");
		}
		if (TextUtils.isEmpty(songInfo.artist)) {
			throw new IllegalArgumentException("songInfo:artist is null");
		}
		if (TextUtils.isEmpty(songInfo.title)) {
			throw new IllegalArgumentException("songInfo:title is null");
		}

		if (songInfo == null || TextUtils.isEmpty(songInfo.title) || TextUtils.isEmpty(songInfo.artist)) {
			throw new Exception("More song details needed.");
		}

		// we'll attempt to launch/open the app
		final Intent intent = new Intent("uk.co.sevendigital.android.intent.action.SEARCH");
		// Search text is title, then a space, then artist, trimmed; e.g. "Come Together" and
		// "The Beatles" give "Come Together The Beatles".
		final String combinedNames = new StringBuilder(songInfo.title)
				.append(" ")
				.append(songInfo.artist)
				.toString().trim();

		// The 7Digital app receives the search through SearchManager.QUERY on its own search
		// action.
		intent.putExtra(SearchManager.QUERY, combinedNames);
		// add the partner id
		intent.putExtra("uk.co.sevendigital.android.intent.extra.PARTNER_CODE", "YOUR_PARTNER_CODE");

		// if we're not opening this from an activity context then we have to
		// explicitly mark it as a "new task"
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// Any failure to start, such as no installed app handling the action, falls through to the
		// market offer instead of propagating.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			if (context instanceof Activity) {
				final String appName = context.getString(StringResources.android);
				final String msg = context.getString(StringResources.sevendigital_on_market, appName);
				// offer the application in the market
				StandardButtonDialogBase.showDialog(
						new TitledIconDialog(context, context
								.getString(StringResources.store_song_preview_title)),
						msg,
						new MarketOpener(context, config),
						null
						);
			}
		}
	}

}
