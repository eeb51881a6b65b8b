/*
 * Opens a TonesHub web page for a song through a VIEW intent. The URL always carries the
 * campaign's code as cid, and adds artist and song parameters only when those values are
 * non-empty. The enum maps each app placement to its campaign code.
 */
package com.pelvazo.partner.toneshub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.model.Song;

public final class TonesHubHelper {

	public static enum TonesHubCampaign {
		NOWPLAYING("2092"),
		LIBRARY("2094"),
		LIBRARY_MENU("2095"),
		SIDENAV("2096");
		
		private String code;
		
		private TonesHubCampaign(String s) {
			this.code = s;
		}
		
		public final String getCode() {
			return code;
		}
	}
	
	
	
	/**
	 * Opens the TonesHub page for the given song in a browser.
	 * 
	 * @param context
	 * @param campaign
	 * @param song
	 */
	public static void openSongPage(Context context, 
			TonesHubCampaign campaign, Song song) {
		// Nothing happens when song or context is null, and any exception thrown while building or
		// launching is swallowed by the catch below.
		if (song != null) {
			String title = song.title;
			String artist = song.artist;
		
			if (context != null) {
				boolean hasArtist = !TextUtils.isEmpty(artist);
				boolean hasTitle = !TextUtils.isEmpty(title);
				
				try {
					// For example, LIBRARY with artist "Adele" and an empty title gives the query
					// cid=2094&artist=Adele, with no song parameter.
					Uri.Builder builder = Uri.parse("http://app.toneshub.com").buildUpon();
					builder.appendQueryParameter("cid", campaign.getCode());
					if (!TextUtils.isEmpty(artist)) {
						builder.appendQueryParameter("artist", artist);
					}
					if (!TextUtils.isEmpty(title)) {
						builder.appendQueryParameter("song", title);
					}
					Uri tonesUri = builder.build();
					new StringBuilder("TonesHubHelper::findSong: loading url: ").append(tonesUri.toString());
	
					final Intent browseIntent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK lets this start from a context that is not an activity.
					browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					browseIntent.setData(tonesUri);
	
					context.startActivity(browseIntent);
				} catch (Exception e) {
					// do nothing, don't crash!
				}
			}
		}
	}
}
