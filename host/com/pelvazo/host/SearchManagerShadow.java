/*
 * Reads an activity's "android.app.searchable" meta-data through the package manager, opens the
 * XML resource it names and passes that parser to SearchableInfo's static getActivityMetaData by
 * reflection, so the caller gets the same SearchableInfo a device would build. An activity without
 * that entry, or one the package manager cannot find, gets null.
 */
package com.pelvazo.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The system's search manager reads an activity's searchable (its "android.app.searchable"
 * meta-data), as on a device, so a search view launches its query as ACTION_SEARCH; Robolectric's
 * has none.
 */
@Implements(SearchManager.class)
public class SearchManagerShadow extends ShadowSearchManager {

	@Implementation
	@Override
	protected SearchableInfo getSearchableInfo(ComponentName component) {
		Context context = RuntimeEnvironment.getApplication();
		try {
			ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
			// getInt gives 0 for a missing key, and 0 is no valid resource id, so both mean the
			// activity has no searchable.
			int xml = info.metaData == null ? 0 : info.metaData.getInt("android.app.searchable");
			if (xml == 0) {
				return null;
			}
			XmlResourceParser parser = context.getResources().getXml(xml);
			try {
				// Called by reflection because getActivityMetaData is not part of the public SDK.
				return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData", ClassParameter.from(Context.class, context),
						ClassParameter.from(XmlPullParser.class, parser), ClassParameter.from(ComponentName.class, component));
			} finally {
				// The parser is closed whether the call returns or throws.
				parser.close();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown component is treated like one with no searchable meta-data.
			return null;
		}
	}
}
