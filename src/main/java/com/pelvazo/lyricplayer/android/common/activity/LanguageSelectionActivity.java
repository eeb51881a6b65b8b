/*
 * Lists the languages from the language cache as a single-choice list and saves the tapped one as
 * the default lyrics language. onActivityCreated starts the cache load and keeps its Cancellable,
 * which onDestroyView cancels. showLanguages builds the rows with the songs' own language first,
 * then checks the row that matches the stored default code. A tap writes the new code and name to
 * preferences only when the code has changed.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.twapi.model.Language;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 * This activity/fragment shows the list of languages and allows the user to
 * pick one of them.
 */
public class LanguageSelectionActivity extends AbsListFragment {

    /**
     * Handle on the pending language load; null when no load is running.
     */
    Cancellable languageRequest;

    /**
     * Drops the fragment's handle on the load and always returns null.
     */
    static Cancellable clearLanguageRequest(LanguageSelectionActivity activity) {
        activity.languageRequest = null;
        return null;
    }

    /**
     * A null list is treated as empty, so the native-language row still appears. That row is
     * inserted at index 0 of the passed list, which is therefore changed in place.
     */
    static void showLanguages(LanguageSelectionActivity activity, ArrayList<Language> languages) {
        // the first entry stands for the songs' own language
        String nativeLabel = activity.getString(StringResources.songs_native_lang);
        // Its code is the empty string, so this row is checked when the stored default code is
        // also empty.
        Language nativeLanguage = new Language(nativeLabel, "");
        if (languages == null) {
            languages = new ArrayList<Language>();
        }
        languages.add(0, nativeLanguage);
        ArrayList<LanguageSelectionActivity.LanguageItem> items = new ArrayList<LanguageSelectionActivity.LanguageItem>(languages.size());
        PreferenceTools tools = activity.getPreferenceTools();
        String code = tools.getDefaultLanguageCode();
        String name = tools.getDefaultLanguageDesc(nativeLanguage.getName());
        String selectedCode = new LanguageSelectionActivity.LanguageItem(name, code).getCode();
        int checkedPosition = -1;
        int position = 0;
        for (Language language : languages) {
            // If several languages share the stored code, the last one is checked. With no match,
            // checkedPosition stays -1 and no row is checked.
            if (language.getCode().equals(selectedCode)) {
                checkedPosition = position;
            }
            items.add(new LanguageSelectionActivity.LanguageItem(language.getName(), language.getCode()));
            position++;
        }
        activity.setListAdapter(new ArrayAdapter<LanguageSelectionActivity.LanguageItem>(activity.getActivity(), Layouts.checked_text, items));
        if (checkedPosition != -1) {
            activity.getListView().setItemChecked(checkedPosition, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Single choice mode makes setItemChecked mark one row at a time.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        languageRequest = ((MainTabbedActivity) getActivity()).getCacheManager().getLanguageCache().load(new LanguageLoadCallback(this), 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.list_scrollable_loading, container, false);
    }

    @Override
    public void onDestroyView() {
        if (languageRequest != null) {
            // Cancelling before the view is torn down keeps the load from delivering into a
            // destroyed list.
            languageRequest.cancel();
            languageRequest = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // get adapter item
        ListAdapter adapter = getListAdapter();
        if (adapter != null) {
            // The rows come from showLanguages, so every adapter item is a LanguageItem.
            LanguageSelectionActivity.LanguageItem item = (LanguageSelectionActivity.LanguageItem) adapter.getItem(position);
            String lang = getPreferenceTools().getDefaultLanguageCode();
            if (!item.getCode().equals(lang)) {
                getPreferenceTools().setDefaultLanguage(item.getCode(), item.getName());
            }
        }
    }

    @Override
    public final void prepareMenu(com.actionbarsherlock.view.Menu $menu) {
        super.prepareMenu($menu);
        // Hides the post menu item on this screen if the menu has one.
        final com.actionbarsherlock.view.MenuItem postAlbumMenuItem = $menu.findItem(IdRes.menu_post);
        if (postAlbumMenuItem != null) {
            postAlbumMenuItem.setVisible(false);
        }
    }
    
    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.LYRICS_LANGUAGE;
    }

    @Override
    public final String getTitle(boolean shortTitle) {
        return getString(StringResources.lyrics_language);
    }

static class LanguageItem extends Language {
	private static final long serialVersionUID = 1L;

	public LanguageItem(String name, String code) {
		super(name, code);
	}

	@Override
	public String toString() {
		return getName();
	}
}
}
