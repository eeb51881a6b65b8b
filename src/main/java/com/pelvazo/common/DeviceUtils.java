package com.pelvazo.common;

import android.app.Activity;
import android.content.Context;

import com.pelvazo.common.util.NetworkUtil;

/**
 * Device properties the screens adapt to.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * Edge in pixels of square cover art for this screen: its smaller side.
	 */
	public static int getCoverSize(Activity activity) {
		return AndroidUtils.getMinScreenSize(activity);
	}

	public static boolean isOnline(Context context) {
		return NetworkUtil.isConnected(context);
	}
}
