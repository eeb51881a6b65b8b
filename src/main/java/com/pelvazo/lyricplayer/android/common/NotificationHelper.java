/*
 * Builds and manages three kinds of notifications: the ongoing now-playing view with transport
 * buttons, one notification per news item, and a lyrics-available notice. The now-playing
 * notification is only built and returned for the caller to post, while news and lyrics
 * notifications are posted here. The static newsNotificationIds list ties showNewsNotifications to
 * cancelNewsNotifications: each posted news id is recorded there, and each new batch first cancels
 * the previous one. The lyrics notice uses a fixed id, so posting it replaces the previous one.
 */
package com.pelvazo.lyricplayer.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.model.NewsNotifierResponse.Item;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.NotificationService;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD.CommandOrigin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Prepares notifications
 */
public final class NotificationHelper {

	/**
	 * Public id for the now-playing notification; createNowPlayingNotification only builds the
	 * notification and leaves posting it to the caller.
	 */
	public static int nowPlayingNotificationId = 39340944;
	/**
	 * First id of each news batch; ids count up from here, so the lyrics id, one above, has to be
	 * skipped (see showNewsNotifications).
	 */
	private static int newsNotificationBaseId = 3293184;
	/** Ids of the news notifications currently shown */
	private static List<Integer> newsNotificationIds = new ArrayList<Integer>();
	private static int lyricsNotificationId = 3293185;

	/**
	 * @param context
	 * @param status
	 * @param smallImage album image, may be null
	 * @return
	 */
	public static Notification createNowPlayingNotification(Context context, MPDStatus status, Bitmap smallImage) {
		RemoteViews rViews = new RemoteViews(context.getPackageName(), R.layout.notification_now_playing_modern);

		// A finished song still counts as playing, so the track info and skip button stay shown
		// between songs.
		final boolean playing = status.isActive() || (status.status == STATUS.SONG_FINISHED);
		final boolean shoutcast = (status.mode == MODE.SHOUTCAST);
		// haveTrack also needs a complete song record; otherwise the generic icon is shown and the
		// labels are hidden.
		final boolean haveTrack = playing && !status.toSong().isIncomplete();
		
		if (haveTrack) {
			if (smallImage != null) {
				rViews.setBitmap(R.id.img_album, "setImageBitmap", smallImage);
			} else {
				rViews.setImageViewResource(R.id.img_album, R.drawable.icon_generic_album_list_dark);				
			}
			
			// Both an empty value and the "<unknown>" placeholder are shown as the localized
			// unknown string.
			String artist = !TextUtils.isEmpty(status.artist) && !"<unknown>".equals(status.artist) ?
								status.artist : context.getString(R.string.unknown);
			String title = !TextUtils.isEmpty(status.title) && !"<unknown>".equals(status.title) ?
								status.title : context.getString(R.string.unknown);
			rViews.setTextViewText(R.id.text_artist, artist);
			rViews.setTextViewText(R.id.text_title, title);
			rViews.setViewVisibility(R.id.text_artist, View.VISIBLE);
			rViews.setViewVisibility(R.id.text_title, View.VISIBLE);
		} else {
			rViews.setImageViewResource(R.id.img_album, R.drawable.icon_generic_album_list_dark);
			// INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift.
			rViews.setViewVisibility(R.id.text_artist,  View.INVISIBLE);
			rViews.setViewVisibility(R.id.text_title,  View.INVISIBLE);
		}

		// This one PendingIntent serves as the album-art click target and as the notification's
		// content intent; FLAG_UPDATE_CURRENT refreshes it when the notification is rebuilt.
		final PendingIntent lyricIntent = PendingIntent.getActivity(context, 0, IntentUriHandler.createLyricsIntent(context),
                															PendingIntent.FLAG_UPDATE_CURRENT);
		// Below API 11 the pause, skip and share buttons are removed, and no click target is set
		// on the album image.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			rViews.setViewVisibility(R.id.btn_pause, View.GONE);
			rViews.setViewVisibility(R.id.btn_ffw, View.GONE);
			rViews.setViewVisibility(R.id.btn_share, View.GONE);
		
		} else {
			rViews.setOnClickPendingIntent(R.id.img_album, lyricIntent);

			final int playPauseDrawableId;
			// The pause icon is shown while playing, buffering or just finished; every other
			// status shows play.
			if (status.status != STATUS.PLAYING && status.status != STATUS.BUFFERING && status.status != STATUS.SONG_FINISHED) {
				playPauseDrawableId = R.drawable.btn_nowplaying_play;
			} else {
				playPauseDrawableId = R.drawable.btn_nowplaying_pause;
			}
			rViews.setImageViewResource(R.id.btn_pause, playPauseDrawableId);
			rViews.setOnClickPendingIntent(R.id.btn_pause, PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.PLAY_PAUSE", CommandOrigin.NOTIFICATION));

			// Skip is offered only for a non-Shoutcast source that is playing.
			if (shoutcast || !playing) {
				rViews.setViewVisibility(R.id.btn_ffw, View.GONE);
			} else {
				rViews.setOnClickPendingIntent(R.id.btn_ffw, PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.SKIP_NEXT", CommandOrigin.NOTIFICATION));
				rViews.setViewVisibility(R.id.btn_ffw, View.VISIBLE);
			}

			if (haveTrack) {
				rViews.setOnClickPendingIntent(R.id.btn_share, PelvaZoMPD.createPendingIntent(context, "pelvazo.intent.action.SHARED_CURRENT_SONG", CommandOrigin.NOTIFICATION));
				rViews.setViewVisibility(R.id.btn_share, View.VISIBLE);
			} else {
				rViews.setViewVisibility(R.id.btn_share, View.GONE);
			}
		}

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
		builder.setSmallIcon(R.drawable.icon_stat_notify_musicplayer);
		// Ongoing, so the user cannot swipe it away.
		builder.setOngoing(true);
		builder.setContent(rViews);
		builder.setContentIntent(lyricIntent);
		
		return builder.build();
	}
	
	/**
	 * Shows a notification for each of the available news items.
	 * @param context
	 * @param newsItemsResponse
	 */
	public static void showNewsNotifications(Context context, NewsNotifierResponse newsItemsResponse, boolean calledFromNewsFeed) {

		if (calledFromNewsFeed) {
			// in case of calling this from NewsFeed, we don't want to show already seen notifications
			final PreferenceTools sp = new PreferenceTools(context);
			int savedHash = sp.getNotificationSavedHash();
			int lastHashCode = 0;
			final Iterator<Item> it = newsItemsResponse.getItems().iterator();
			while (it.hasNext()) {
				final Item newsItem = it.next();
				// Only the hash of the final item in the list is remembered, whether or not it was
				// removed. With items A, B and C and a saved hash equal to B's, B is dropped and
				// C's hash is saved, so the next call drops an item with C's hash.
				lastHashCode = newsItem.hashCode();
				if (lastHashCode == savedHash) {
					it.remove();
				}
			}
			
			// An empty list leaves lastHashCode at 0, so the saved hash is kept as it was.
			if (lastHashCode != 0)
				sp.setNotificationSavedHash(lastHashCode);
		}
		
		// Returning here leaves the previously shown news notifications in place when the batch is
		// empty.
		if(newsItemsResponse.getItems().isEmpty()){
			return;
		} 
		
		// Cancelling the previous batch also empties newsNotificationIds, so ids for this batch
		// restart at the base.
		cancelNewsNotifications(context);

		final List<Notification> notifications;
		if (newsItemsResponse == null) {
			notifications = null;
		} else {
			notifications = new ArrayList<Notification>();
			for (Item newsItem : newsItemsResponse.getItems()) {
				final String ticker = newsItem.getTitle();
				final String title = newsItem.getTitle();
				final String text = newsItem.getLink();
				// Items with a blank or whitespace-only title are skipped and get neither a
				// notification nor an id.
				if (!StringUtils.containsNonWhitespace(title)) {
					new StringBuilder("Skip notification due to empty text. Don't show to user empty notification. count = ")
							.append(newsItem.getCount());
					continue;
				}
				final Intent redirect = new Intent(Intent.ACTION_VIEW);
				final Uri uri;
				// Without an image URL, a tap opens the in-app news feed. Otherwise, the image URL
				// with resetNotifs=true appended becomes the target, and the description is
				// attached as an extra.
				if (TextUtils.isEmpty(newsItem.getImageUrl())) {
					uri = Uri.parse("pelvazo://newsFeed");
				} else {
					final Uri.Builder uriBuilder = Uri.parse(newsItem.getImageUrl()).buildUpon();
					uriBuilder.appendQueryParameter("resetNotifs", "true");
					uri = uriBuilder.build();
					if (newsItem.getDescription() != null) {
						redirect.putExtra("notification_ab_version", newsItem.getDescription());
					}
				}
				redirect.setData(uri);
				IntentUriHandler.putNewsItemType(redirect, newsItem.getType());

				final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setSmallIcon(R.drawable.icon_stat_notify_notification);
				builder.setTicker(ticker);
				builder.setContentTitle(title);
				builder.setContentText(text);
				builder.setWhen(System.currentTimeMillis());
				final Notification notification = builder.build();
				// Auto-cancel removes the notification once it is tapped; the flags are assigned
				// rather than OR-ed, so this replaces whatever the builder set.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentIntent = PendingIntent.getActivity(context, 0, redirect, PendingIntent.FLAG_UPDATE_CURRENT);
				// reset the notifications when the user dismisses one
				final Intent resetIntent = new Intent(context, NotificationService.class);
				resetIntent.setAction("com.pelvazo.lyricplayer.android.RESET_NOTIFICATIONS");
				notification.deleteIntent = PendingIntent.getService(context, 0, resetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notifications.add(notification);
			}
		}

		if ((notifications != null) && !notifications.isEmpty()) {
			for (Notification notification : notifications) {
				if (notification != null) {
					final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Ids count up from the base in posting order, skipping the lyrics id.
					// Each id is recorded so cancelNewsNotifications can remove it.
					int id = newsNotificationBaseId + newsNotificationIds.size();
					// With base 3293184 and lyrics id 3293185, the first three items get ids
					// 3293184, 3293186 and 3293187.
					if (id >= lyricsNotificationId) {
						id++;
					}
					newsNotificationIds.add(id);
					mgr.notify(id, notification);
				}
			}
		}
	}

	/**
	 * Shows notification that informs user that lyrics is
	 * available.
	 * @param context
	 * @param song
	 */
	public static void showLyricsNotification(Context context, Song song) {
		// Cancelling first and reusing the fixed id keeps at most one lyrics notification on
		// screen.
		cancelLyricsNotification(context);
		final Intent redirect = new Intent(Intent.ACTION_VIEW);
    	redirect.addCategory(Intent.CATEGORY_BROWSABLE);
    	redirect.addCategory(Intent.CATEGORY_DEFAULT);
    	
    	// Artist and title are URI-encoded, so "A B" becomes "A%20B" and a character such as '&'
    	// cannot break the query string.
    	final StringBuilder sb = new StringBuilder("pelvazo://lyrics/");
    	sb.append("?lyricNotification=true");
    	sb.append("&artist=").append(Uri.encode(song.artist));
    	sb.append("&title=").append(Uri.encode(song.title));
    	
    	redirect.setData(Uri.parse(sb.toString()));
		
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.twicon));
		builder.setSmallIcon(R.drawable.icon_stat_notify_notification);
		builder.setContentTitle(context.getString(R.string.lyrics_available));
		builder.setContentText(context.getString(R.string.by_preposition_song, song.title, song.artist));
		builder.setWhen(System.currentTimeMillis());
		final Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = PendingIntent.getActivity(context, 0, redirect, PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(lyricsNotificationId, notification);
	}

	/**
	 * Cancels all shown news items notifications.
	 * @param context
	 */
	public static void cancelNewsNotifications(Context context) {
		final NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNM != null) {
			// Each id is removed as it is cancelled, which leaves the list empty for the next
			// batch's numbering.
			while (!newsNotificationIds.isEmpty()) {
				mNM.cancel(newsNotificationIds.remove(0));
			}
		}
	}
	
	/**
	 * Cancels lyricsNotification.
	 * @param context
	 */
	public static void cancelLyricsNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(lyricsNotificationId);
	}
}
