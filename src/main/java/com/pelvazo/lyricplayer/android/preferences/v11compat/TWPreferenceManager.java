/*
 * Owns a preference tree and connects it to a ListFragment. Call inflate or setRoot first, then
 * bindToListFragment, which builds the adapter once, passes this manager through the tree and
 * routes row clicks to the OnPreferenceClickListener. inflate also prunes items by key before the
 * tree is shown. Checkbox rows read and write their boolean values through PreferenceTools
 * handles.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ListFragment;
import android.widget.AdapterView;

import com.pelvazo.lyricplayer.android.common.AppConfig;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.viewpager.ScreenNavigator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class TWPreferenceManager {

	PreferenceAdapter adapter;
	
	private TWPreferenceGroup root;
	/**
	 * Starts false, and invalidate sets it. bindToListFragment passes it to the adapter as
	 * showHidden, so category rows appear only after invalidate.
	 */
	private boolean dirty;
	
	private ScreenNavigator pager;
	private PreferenceTools preferenceTools;
	
	AppConfig sharedState;
	
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	OnPreferenceClickListener onPreferenceClickListener;
	
	public TWPreferenceManager(
			ScreenNavigator pager,
			PreferenceTools preferenceTools,
			AppConfig sharedState
			) 
	{
		this.pager = pager;
		this.preferenceTools = preferenceTools;
		this.sharedState = sharedState;
	}
	
	public final void bindToListFragment(ListFragment fragment) {
		if(fragment == null) return;
		// An existing adapter is reused, so only the first bind requires a root.
		PreferenceAdapter newAdapter = adapter;
		if(newAdapter == null) {
			if(root == null) throw new IllegalArgumentException(
					"TWPreferenceManager - No Root Pref has been set." 
					+ "  Set or inflate one before calling bindToListFragment.");
			newAdapter = new PreferenceAdapter(root);
			adapter = newAdapter;
		}
		
		fragment.setListAdapter(newAdapter);
		// Setting showHidden also re-flattens the tree, so a rebind lists the tree as it is now.
		newAdapter.setShowHidden(dirty);
		// This passes down through TWPreferenceGroup.setManager, so every checkbox loads its
		// stored value and starts writing changes back.
		root.setManager(this);
		fragment.getListView().setOnItemClickListener(itemClickListener);
	}
	
	public final void setRoot(TWPreferenceGroup root) {
		this.root = root;
	}
	
	public final void inflate(Context context, int resource) 
			throws XmlPullParserException, IOException,
					IllegalArgumentException, ClassNotFoundException, 
					NoSuchMethodException, InstantiationException, 
					IllegalAccessException, InvocationTargetException 
	{
		PreferenceInflater inflater = new PreferenceInflater();
		root = inflater.inflate(resource, context);
		List<TWPreference> list = root.preferences;
		filterPreferences(list, root);
	}
	
	private void filterPreferences(List<TWPreference> list, TWPreferenceGroup subRoot) {
		
		List<TWPreference> cuts = null;
		// Removals are collected in cuts and applied after the loop, because removing from list
		// while iterating it would throw ConcurrentModificationException.
		for(TWPreference preference : list) {
			
			boolean keep = true;
			final String key = preference.getKey();
			if("upgrade_ad_free".equals(key)) {
				keep = false;
			}
			else if ("user_ad_free".equals(key)) {
				keep = false;
			}
			else if("headphone_button".equals(key)) {
				// headphone_button is kept only on SDK versions below 8, while the other three
				// listed keys are always removed.
				keep = Build.VERSION.SDK_INT < 8;
			}
			else if("rewards_participation".equals(key)) {
				keep = false;
			}
			
			if(!keep) {
				if(cuts == null)
					cuts = new ArrayList<TWPreference>();
				cuts.add(preference);
			}
			else if(preference instanceof TWPreferenceCategory) {
				TWPreferenceCategory cat = (TWPreferenceCategory)preference;
				filterPreferences(cat.preferences, cat);
				if(cat.preferences.size() <= 0) {
					if(cuts == null)
						cuts = new ArrayList<TWPreference>();
					cuts.add(cat);
				}
			}
		}
		if(cuts != null) {
			for(TWPreference preference : cuts) {
				subRoot.preferences.remove(preference);
			}
		}
	}
	
	/**
	 * Marks the list as dirty and rebuilds the adapter with categories shown.
	 */
	public final void invalidate() {
		// Recorded so that a later bindToListFragment also keeps category rows shown.
		dirty = true;
		if(adapter != null) {
			adapter.setShowHidden(true);
		}
	}
	
	/**
	 * Sets the handler that accepts clicked TWPreferences.
	 * @param onPreferenceClickListener - OnPreferenceClickListener to register
	 */
	public final void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
		this.onPreferenceClickListener = onPreferenceClickListener;
	}
	
	/**
	 * Delegate call to current root TWPreferenceGroup if there is one.
	 * Returns null otherwise.
	 * 
	 * @param key - Passed directly to internal root TWPreferenceGroup.
	 *     findPreference(String) method.
	 * @return - Null if there is no root group.
	 */
	public final TWPreference findPreference(String key) {
		return root != null ? root.findPreference(key) : null;
	}
	
	public final PreferenceTools getPreferenceTools() {
		return preferenceTools;
	}
	
	public final boolean getBoolean(String key) {
		// Each call obtains a new handle from PreferenceTools.
		return preferenceTools.createHandle().getBoolean(key);
	}
	
	/**
	 * Convenience method
	 * @param key - Preference key whose value should be set.
	 * @param value - New Boolean value.
	 */
	public final void setBoolean(String key, boolean value) {
		preferenceTools.createHandle().setBoolean(key, value);
	}
}
