package com.pelvazo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelvazo.common.util.NetworkUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Small helpers around the Android framework used all over the app.
 */
public final class AndroidUtils {

	private AndroidUtils() {
	}

	/**
	 * Null-safe equals; bundles are compared by content.
	 */
	public static boolean objectsEqual(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof Bundle && b instanceof Bundle) {
			return bundlesEqual((Bundle) a, (Bundle) b);
		}
		if (a.getClass().isArray() && b.getClass().isArray()) {
			return Arrays.deepEquals(new Object[] { a }, new Object[] { b });
		}
		return a.equals(b);
	}

	/**
	 * True when both are null or both hold the same keys with equal values.
	 */
	public static boolean bundlesEqual(Bundle a, Bundle b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		Set<String> keys = a.keySet();
		if (!keys.equals(b.keySet())) {
			return false;
		}
		for (String key : keys) {
			if (!objectsEqual(a.get(key), b.get(key))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}

	/**
	 * Smaller side of the screen in pixels.
	 */
	public static int getMinScreenSize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * @param writeable true if the storage must also be writeable
	 */
	public static boolean isExternalStorageAvailable(boolean writeable) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return !writeable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Lists the intent's extras for log lines, e.g. "{artist=A, title=T}".
	 */
	public static String describeExtras(Intent intent) {
		if (intent == null) {
			return "null";
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return "{}";
		}
		StringBuilder sb = new StringBuilder("{");
		try {
			boolean first = true;
			for (String key : new TreeSet<String>(extras.keySet())) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				Object value = extras.get(key);
				sb.append(key).append('=');
				if (value instanceof Object[]) {
					sb.append(Arrays.deepToString((Object[]) value));
				} else {
					sb.append(value);
				}
			}
		} catch (RuntimeException e) {
			sb.append("<unreadable: ").append(e).append('>');
		}
		return sb.append('}').toString();
	}

	/**
	 * Finds a method declared by the class or one of its superclasses; null if there is none.
	 */
	public static Method findMethodByName(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name)) {
					return m;
				}
			}
		}
		return null;
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Locale for the API, e.g. "en_US".
	 */
	public static String getLocaleString() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
	}

	public static boolean isInCall(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Launcher icon of an installed app; null if it is not installed.
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtil.isNetworkConnected(context);
	}

	/**
	 * Closes the notification shade, e.g. after a notification action opened a screen.
	 */
	public static void collapseStatusBar(Context context) {
		try {
			context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		} catch (SecurityException e) {
			// newer systems only let the foreground app's own windows close it
		}
	}

	/**
	 * Flattens a bundle to bytes, e.g. to carry it through an intent extra.
	 */
	public static byte[] marshallBundle(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			bundle.writeToParcel(parcel, 0);
			return parcel.marshall();
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * Reverses marshallBundle; null bytes give null.
	 */
	public static Bundle unmarshallBundle(byte[] bytes, ClassLoader classLoader) {
		if (bytes == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			Bundle bundle = parcel.readBundle(classLoader);
			return bundle;
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * Reads a received bundle's parcel now, so a bad extra fails here and not at a later get.
	 */
	public static void unparcelBundle(Bundle bundle) {
		if (bundle != null) {
			bundle.size();
		}
	}
}
