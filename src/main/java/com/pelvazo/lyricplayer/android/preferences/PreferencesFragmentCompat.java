/*
 * Settings screen shown as a list fragment. On creation it registers a lyric notification
 * listener, builds a TWPreferenceManager, fills it from a preference group passed in the arguments
 * or by inflating an XML preference resource, and binds it to this list with a click dispatcher.
 * Clicks reach handlePreference, which opens a page, starts an activity or acts on the main
 * activity according to the preference key. The root resource id also picks the title, and the
 * listener is unregistered when the view is destroyed.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.activity.LanguageSelectionActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.common.dialog.TrendingLanguageChooserDialog;
import com.pelvazo.lyricplayer.android.player.WebViewFragment;
import com.pelvazo.lyricplayer.android.preferences.accounts.LastFMAccountActivity;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreference;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreferenceGroup;
import com.pelvazo.lyricplayer.android.preferences.v11compat.TWPreferenceManager;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.resources.XmlResources;

public class PreferencesFragmentCompat extends AbsListFragment implements KeyListenerFragment {
	
    /**
     * Created in onActivityCreated and unregistered and cleared in onDestroyView, so it is
     * non-null only while the view exists.
     */
    private PreferenceChangeListener screenListener;
	private TWPreferenceManager preferenceHelper;
    /**
     * Defaults to the customize preferences resource, may be replaced by the root_pref_id
     * argument, and decides the title in getTitle.
     */
    private int rootPreferenceId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain a ListView with id android.R.id.list, since it is looked up and
		// cast right after.
		View view = inflater.inflate(Layouts.listeners_list_scrollable_dark, container, false);
		
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        
        //start watching for changes.
        screenListener = new LyricNotificationChangeListener(this);
        getPreferenceTools().watchEventsLyrics( screenListener);
        
        rootPreferenceId = XmlResources.customize_preferences;
    
        preferenceHelper = new TWPreferenceManager(getPager(), getPreferenceTools(), (LyricPlayerLib) ((MainTabbedActivity)getActivity()).getApplication());
        
        TWPreferenceGroup root = null;
        //check args - are they custom?
        Bundle args = getArguments();
        if (args != null) {
        	// A passed preference group wins over the id: when root_pref_screen is present it is
        	// used directly and no resource is inflated.
        	root = (TWPreferenceGroup) args.getParcelable("root_pref_screen");
        	// The current default is the fallback, so an argument Bundle without root_pref_id
        	// keeps the customize preferences resource.
        	rootPreferenceId = args.getInt("root_pref_id", rootPreferenceId);
        }
        
    	// Any failure while building or binding the screen is logged with the resource id and
    	// swallowed, leaving the list as it stands.
    	try {     		
    		if (root == null) {
    			preferenceHelper.inflate(getActivity(), rootPreferenceId);
    		} else {
	    		preferenceHelper.setRoot(root);
    		}
    		
    		preferenceHelper.bindToListFragment(this);
    		preferenceHelper.invalidate();
    		preferenceHelper.setOnPreferenceClickListener(new PreferenceClickDispatcher(this));
    	} catch (Exception ex) {
    		Log.e("PreferencesFragmentCompat", "Could not set up preference screen " + rootPreferenceId, ex);
    	}

	}

	@Override
    public void onDestroyView() {
		MainTabbedActivity activity = (MainTabbedActivity) getActivity();
		// Unregisters the listener registered in onActivityCreated; the cast assumes the host is
		// still a MainTabbedActivity at this point.
		activity.getPreferenceTools().unregisterListener(screenListener);
		screenListener = null;
		super.onDestroyView();
	}
	
	/**
	 * Return the helper object, for setting up the preference screen
	 * @return the preference helper
	 */
	protected final TWPreferenceManager getPreferenceHelper() { return preferenceHelper; }
	
	/**
	 * For more specialized activities, will need to override this
	 * @param key the key for preference that was clicked
	 * @param pref the class for the preference that was clicked
	 * @return true if it was handled.  False otherwise
	 */
	protected boolean handlePreference(String key, TWPreference pref) {
		//--- notification ---
		if ("notification".equals(key)) {
            // The notification settings page is a web page whose address the API client builds
            // from the device locale string.
            MainTabbedActivity activity = (MainTabbedActivity) getActivity();
            String locale = AndroidUtils.getLocaleString();
            String url = activity.getTwApiClient().getNotificationSettingsUrl( locale);
            
            WebViewFragment fragment = new WebViewFragment();
            fragment.setUrlAndTitle(url, getString(StringResources.preferences_notification) );
            activity.getViewPagerManager().attachFragment(fragment);
		
		//--- last.fm ---
		} else if ("last_fm".equals(key)) {
			getPager().attachFragment( new LastFMAccountActivity());
		
		//--- trending domain ---
		} else if ("trending_domain".equals(key)) {
        	getPager().attachFragment( new TrendingLanguageChooserDialog());
		
        //--- language ---
		} else if ("language".equals(key)) {
            getPager().attachFragment( new LanguageSelectionActivity());
		
		//--- upgrade to ad free ---
		} else if ("upgrade_ad_free".equals(key)) {
			getAnalytics().trackEventName( "Pro Market Download");
			// Tries the store app link first. If starting it throws, for example when no app
			// handles that scheme, the web store address is tried, and a failure there is ignored.
			Intent intent = new Intent( Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.pelvazo.lyricplayer.android.pro&referrer=utm_source%3Dtunewiki%26utm_medium%3Dsmpa%26utm_campaign%3Dsettings"));
	        try {
	            startActivity(intent);
	        } catch (Exception e) {
	            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelvazo.lyricplayer.android.pro"));
	            try {
	                startActivity(intent);
	            } catch (Exception e2) {
	            }
	        }
	        
	    //--- about ---
		} else if ("about".equals(key)) {
        	getPager().attachFragment( new AboutActivity());
		
        //--- exit ---
		} else if ("exit_pelvazo".equals(key)) {
            MainTabbedActivity activity = (MainTabbedActivity) getActivity();
            // The player controller is released before going to the home screen and finishing the
            // activity.
            activity.createPlayerController().release();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
            
            activity.finish();
        	
        //--- email support ---
		} else if ("email_support".equals(key)) {
        	((MainTabbedActivity)getActivity()).sendFeedbackEmail();
		
        
      //--- logout ---
  		} else if ("logout".equals(key)) {
  			//Log out user
  			((MainTabbedActivity) getActivity()).logOutUser();	
            
  		//--- unhandled ---
		} else {
			// Only unknown keys return false; every matched branch falls through to return true.
			return false;
		}
		
		return true;
	}
	
	/**
	 * Replaces any existing arguments with a new Bundle holding only the id, so a root_pref_screen
	 * set earlier is dropped. Call it before onActivityCreated reads the arguments.
	 */
	public final void setRootPreferenceId(final int prefId) {
		Bundle inArgs = new Bundle();
		inArgs.putInt("root_pref_id", prefId);
		setArguments(inArgs);
	}
	
	@Override
	public TwAnalyticScreen getAnalyticsScreen() {
		return TwAnalyticScreen.SETTINGS;
	}

	@Override
	public final void prepareMenu(com.actionbarsherlock.view.Menu myMenu) {
		super.prepareMenu(myMenu);
		// Hides the post menu item on this screen after the base class prepares the menu.
		myMenu.findItem(IdRes.menu_post).setVisible(false);		
	}
	
	@Override
	public final String getTitle(boolean isFocused) {
		// Only the two known resource ids get a title; any other root id returns null.
		if (XmlResources.customize_preferences == rootPreferenceId) 
			return getString(StringResources.settings);
		else if (XmlResources.account_lastfm_preferences == rootPreferenceId)
			return getString(StringResources.preferences_last_fm);
		return null;
	}
	
}
