/*
 * Click handler for a tip's link: it removes the dialog from the pager, logs the tip's analytics
 * label both as a "Screen Tip" event and as a named event, then opens the tip's link string
 * resource with an ACTION_VIEW intent.
 */
package com.pelvazo.lyricplayer.android.tips;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

final class OpenLinkClickListener implements View.OnClickListener {
	final TipDialog dialog;
	
	OpenLinkClickListener(TipDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.removeFromPager();
		
		//open tip in external browser
		final PelvaZoAnalytics analytics = dialog.getAnalytics();
		analytics.trackEvent("Screen Tip", dialog.tip.getAnalyticsLabel(), "", 0L);
		analytics.trackEventName(dialog.tip.getAnalyticsLabel());
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(dialog.getString(dialog.tip.getLinkRes())));
		dialog.getActivity().startActivity(i);
	}
}
