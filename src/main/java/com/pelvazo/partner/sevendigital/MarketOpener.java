/*
 * Runnable used as a dialog action: when run, it has LinkUtils open the market page of the
 * 7digital Android app, passing on the stored context but not the AppConfig.
 */
package com.pelvazo.partner.sevendigital;

import android.content.Context;

import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.common.LinkUtils;

final class MarketOpener implements Runnable {
	final Context context;
	final AppConfig listener;
	
	MarketOpener(Context context, AppConfig listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public final void run() {
		final Context ctx = this.context;
		final AppConfig l = this.listener;
		
		LinkUtils.openMarketLink(ctx, "market://details?id=uk.co.sevendigital.android");
	}
}
