/*
 * Holds two fixed portal URIs and a carrier check that is true only when the app config is in
 * debug mode and the network operator code equals "50501".
 */
package com.pelvazo.lyricplayer.android.telstra;

import android.content.Context;
import android.net.Uri;

import com.pelvazo.common.util.NetworkUtil;
import com.pelvazo.lyricplayer.android.common.AppConfig;

public final class CarrierUtils {

	static public final Uri tvUri = Uri.parse("http://portal.example/redirect?target=tv-tsm");
	static public final Uri musicVideoUri = Uri.parse("http://portal.example/redirect?target=3gmusicvideos");

	public static boolean isSupportedCarrier(Context context, AppConfig appconfig) {
		return appconfig.isDebug() && "50501".equals(NetworkUtil.getNetworkOperator(context));
	}
	
}
