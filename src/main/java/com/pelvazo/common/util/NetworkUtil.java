package com.pelvazo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * State of the device's data connection.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * True if some network is connected (or connecting up to the point that data can flow).
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isConnected(context);
	}

	/**
	 * MCC+MNC of the registered mobile network, e.g. "50501"; null without telephony.
	 */
	public static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return (tm != null) ? tm.getNetworkOperator() : null;
	}
}
