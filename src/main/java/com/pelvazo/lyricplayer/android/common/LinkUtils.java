/*
 * Builds HTML anchor strings pointing at the app's own URL scheme for profiles, mentions and
 * hashtags, opens market links either by launching an installed package or by handing the URI to
 * the store, and turns millisecond spans into localized time-ago strings.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.Assertions;
import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class LinkUtils {
	private static String profileLinkPrefix(AppConfig config) {
		return "<a href=\"" + config.getUrlScheme() + "://profile";
	}

	public static String buildProfileLink(AppConfig config, String uuid, String linkText) {
		// An empty uuid is left as is and a null one is formatted as the text null; otherwise it
		// is URL-encoded, e.g. "a b" becomes "a+b".
		if (!TextUtils.isEmpty(uuid)) {
			try {
				uuid = URLEncoder.encode(uuid, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// never
			}
		}
		return String.format(profileLinkPrefix(config) + "/?uuid=%1$s\">%2$s</a>", uuid, linkText);
	}

	public static String linkifyMentions(AppConfig config, String text) {
		// \B requires the @ or # not to follow a word character, so "me@host" is left alone while
		// " @bob" becomes a profile link with handle=bob and "#rock" a search link whose query is
		// %23rock, the encoded hash sign.
		return text == null? null : text.replaceAll("\\B@([\\w\\._]+)", profileLinkPrefix(config) + "/?handle=$1\">@$1</a>")
				.replaceAll("\\B#([\\w_]+)", "<a href=\"" + config.getUrlScheme() + "://search/?query=%23$1\">#$1</a>");
	}

	public static void setLinkColor(TextView view)	{
		try {
			final int colorLink = view.getContext().getResources().getColor(R.color.link_text);
			view.setLinkTextColor(colorLink);
		} catch (Exception ignore) {
			Assertions.fail();
		}
	}

	public static boolean openMarketLink(Context context, String marketUrl) {
		if (marketUrl != null) {
			Uri uri = Uri.parse(marketUrl);
			return openMarketUri(context, uri);
		}
		return false;
	}

	public static boolean openMarketUri(Context context, Uri uri) {
		boolean success = false;

		if (context != null && uri != null) {
			// Only market: URIs are handled; a null context or URI, or any other scheme, returns
			// false.
			if ("market".equals(uri.getScheme())) {
				if (StringUtils.isNotEmpty(uri.getSchemeSpecificPart())) {
					String[] parts = uri.getSchemeSpecificPart().split("id\\=", 0);

					String packageId = parts[parts.length - 1];

					if (!AndroidUtils.isPackageInstalled(context, packageId)) {
						// Go to the market
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// NEW_TASK is required to start an activity from a Context that is not an
						// Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
							// Success here means the store activity was started; if none exists a
							// toast is shown and false is returned.
							success = true;
						} catch (ActivityNotFoundException anfe) {
							Toast.makeText(
									context,
									context.getString(R.string.market_not_found),
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Try to launch the activity
						final PackageManager pm = context.getPackageManager();
						Intent launchIntent = pm.getLaunchIntentForPackage(packageId);
						if (launchIntent != null) {
							// Success is set as soon as a launch intent exists, so a failed start
							// that shows the toast still returns true.
							success = true;
							launchIntent.setFlags(launchIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(launchIntent);
							} catch (ActivityNotFoundException anfe) {
								Toast.makeText(
										context,
										context.getString(R.string.market_not_found),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}
		return success;
	}

	public static String toSlug(String text) {
		// Markup is stripped first, then spaces become hyphens, the text is lowercased with the
		// default locale and percent-encoded.
		String result = Html.fromHtml(text).toString();
		result = result.replaceAll("#([^/|+-])-([^/|+-])#", " ").trim();
		result = result.replace(' ', '-');
		result = result.toLowerCase(Locale.getDefault());
		return Uri.encode(result);
	}

	public static String formatTimeAgo(Context context, long timeMilli) {
		// Integer division cascades through the units and the first unit below its next one is
		// reported, e.g. 90000 ms gives 90 s, then 1 minute, so the minutes string with 1.
		long seconds = timeMilli / 1000;
		// Spans under one second, including negative ones, are reported as 1 second.
		if (seconds < 1) {
			// less than a second
			return context.getString(R.string.general_time_ago_seconds, Integer.valueOf(1));
		}

		long minutes = seconds / 60;
		if (minutes < 1) {
			// seconds
			return context.getString(R.string.general_time_ago_seconds, Long.valueOf(seconds));
		}
		long hours = minutes / 60;
		if (hours < 1) {
			// minutes
			return context.getString(R.string.general_time_ago_minutes, Long.valueOf(minutes));
		}
		long days = hours / 24;
		if (days < 1) {
			// hours
			return context.getString(R.string.general_time_ago_hours, Long.valueOf(hours));
		}
		// Weeks are the largest unit and are not capped.
		long weeks = days / 7;
		if (weeks < 1) {
			// days
			return context.getString(R.string.general_time_ago_days, Long.valueOf(days));
		}
		// weeks
		return context.getString(R.string.general_time_ago_weeks, Long.valueOf(weeks));
	}

	public static String formatTimeSince(Context context, long timeMilli) {
		final long curr = System.currentTimeMillis();
		// A time in the future gives a negative span and so reads as 1 second ago.
		return formatTimeAgo(context, curr - timeMilli);
	}

}
