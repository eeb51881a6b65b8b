/*
 * Shows the about screen: it inflates the layout, then fills one text view with an HTML body from
 * a string resource. The body gets a version line and the device locale tag. Its links are made
 * tappable. Because aboutText is assigned in onActivityCreated and used in onResume, the fragment
 * relies on Android calling onActivityCreated before onResume. The remaining overrides fix the
 * title and analytics screen and hide the post menu item.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.util.span.UrlSpanEx;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.Locale;

public class AboutActivity extends AbsFragment {

    private TextView aboutText;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.preference_about, container, false);
    }
    
    @Override
    @SuppressLint("StringFormatMatches")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aboutText = (TextView)findView(IdRes.text);
        String versionInfo = getString(StringResources.prefs_tw_about_body);
      
        
        MainTabbedActivity activity = (MainTabbedActivity)getActivity();
        // The body resource takes two arguments. The first is "<version label>
        // <versionName>.<buildNumber>", so version name 2.3 with build 41 gives "... 2.3.41". The
        // second is language-country, such as "en-US".
        versionInfo = String.format(versionInfo,
                  String.format("%s %s.%s", getString(StringResources.pelvazo_version), 
                  ((LyricPlayerLib)activity.getApplication()).getPackageVersionName(),
                  ((LyricPlayerLib)activity.getApplication()).getBuildNumber()),
                  String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry())
       );
        
        
        // Html.fromHtml turns the formatted markup into spans, including link spans.
        aboutText.setText(Html.fromHtml(versionInfo));
        // Without LinkMovementMethod the link spans would render but ignore taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        UrlSpanEx.disableUnderlines(aboutText);
    }

    @Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return TwAnalyticScreen.ABOUT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Safe to dereference here only because onActivityCreated has already assigned aboutText.
        aboutText.requestFocus();
    }

    @Override
    public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
        super.prepareMenu(menu);
        // findItem returns null when this menu has no post item, so the item is hidden only when
        // present.
        com.actionbarsherlock.view.MenuItem menuItem = menu.findItem(IdRes.menu_post);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    @Override
    public final String getTitle(boolean isTablet) {
        return getString(StringResources.about_pelvazo);
    }
    
}
