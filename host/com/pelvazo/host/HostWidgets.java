package com.pelvazo.host;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's part for the app's widgets (--widget): each widget the app's manifest offers
 * (a receiver with android.appwidget.provider meta-data) is put on the home screen, as its
 * initialLayout updated by the provider; the screen print shows it and the widget step taps its
 * views (their pending intents are sent). The notification step taps a notification's own views so.
 */
final class HostWidgets {

	private static final List<Integer> IDS = new ArrayList<Integer>();

	private HostWidgets() {
	}

	/** Puts each widget of the app on the home screen. */
	@SuppressWarnings("unchecked")
	static void place(Context app) throws Exception {
		for (ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers) {
			int xml = r.metaData == null ? 0 : r.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
			if (xml == 0) {
				continue;
			}
			XmlResourceParser parser = app.getResources().getXml(xml);
			while (parser.next() != XmlResourceParser.START_TAG) {
			}
			int layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
			parser.close();
			IDS.add(shadowOf(AppWidgetManager.getInstance(app)).createWidget((Class<? extends AppWidgetProvider>) Class.forName(r.name), layout));
		}
	}

	/** The widgets' views, as the home screen shows them now. */
	static List<View> views(Context app) {
		List<View> views = new ArrayList<View>();
		for (int id : IDS) {
			views.add(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id));
		}
		return views;
	}

	/** Taps the shown view of a widget with this id name or text. */
	static void tap(Context app, String target) throws StartApp.StepFailure {
		for (View w : views(app)) {
			if (tapIn(w, target)) {
				return;
			}
		}
		throw new StartApp.StepFailure(IDS.isEmpty() ? "no widget on the home screen (--widget)" : "no view '" + target + "' in the widget");
	}

	/** Taps the shown view with this id name or text in a layout of remote views (a widget's, a notification's); false if none. */
	static boolean tapIn(View root, String target) {
		View v = find(root, target);
		if (v != null) {
			v.performClick();
		}
		return v != null;
	}

	private static View find(View v, String target) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		String id = v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
		if (target.equals(id) || v instanceof TextView && target.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), target);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
