/*
 * Builds the profile tab's pager from UserProfileActivity, NewsActivity and InviteActivity,
 * registered by canonical class name in that order. Its title is the my profile string whatever
 * length is asked for. Its menu adds the profile menu to the superclass items and forces the
 * settings and now playing entries visible.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.pelvazo.lyricplayer.android.listeners.InviteActivity;
import com.pelvazo.lyricplayer.android.listeners.songbox.NewsActivity;
import com.pelvazo.lyricplayer.android.viewpager.KeyListenerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.lyricplayer.resources.MenuIds;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * View pager with the profile, news and invite pages.
 */
public class ViewPagerFragmentProfile extends ViewPagerFragment implements KeyListenerFragment {

    @Override
    public final String getTitle(boolean longString) {
        return getActivity().getString(StringResources.my_profile);
    }

    @Override
    protected final ViewPagerState createPageState() {
        ViewPagerState pageState = new ViewPagerState();

        pageState.addPage(UserProfileActivity.class.getCanonicalName());
        pageState.addPage(NewsActivity.class.getCanonicalName());
        pageState.addPage(InviteActivity.class.getCanonicalName());
        return pageState;
    }

    @Override
    public final void populateMenu(Menu menu, MenuInflater inflater) {
        super.populateMenu(menu, inflater);

        // The profile menu is inflated after the superclass items, so both sets appear.
        inflater.inflate(MenuIds.profile_menu, menu);
    }

    @Override
    public final void prepareMenu(Menu menu) {
        super.prepareMenu(menu);

        // Both items are made visible after the superclass has prepared the menu, so they show
        // whatever it decided.
        menu.findItem(IdRes.menu_settings).setVisible(true);
        menu.findItem(IdRes.menu_now_playing).setVisible(true);
    }

}
