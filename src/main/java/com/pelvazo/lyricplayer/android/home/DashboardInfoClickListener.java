/*
 * Routes clicks on the dashboard info header. Most ids create a fragment that is pushed onto the
 * dashboard fragment's pager at the end, while now playing and sign-in act through the hosting
 * MainTabbedActivity instead. User destinations (shares, fans, muses, news) open only when
 * fragment.info.hasUser(), and a click on the profile row with no user starts the login instead.
 * Unknown ids return without doing anything.
 */
package com.pelvazo.lyricplayer.android.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.library.AlbumsListActivity;
import com.pelvazo.lyricplayer.android.library.ArtistsListActivity;
import com.pelvazo.lyricplayer.android.library.SongsListActivity;
import com.pelvazo.lyricplayer.android.library.ViewPagerFragmentMyMusic;
import com.pelvazo.lyricplayer.android.listeners.FansActivity;
import com.pelvazo.lyricplayer.android.listeners.MusesActivity;
import com.pelvazo.lyricplayer.android.listeners.songbox.NewsActivity;
import com.pelvazo.lyricplayer.android.profile.ViewPagerFragmentProfile;
import com.pelvazo.lyricplayer.android.radio.shoutcast.FavoritesListActivity;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastMainActivity;

final class DashboardInfoClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    DashboardInfoClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment uxFragment = null;

        final int id = view.getId();

        if (id == R.id.dashboard2_info_songs_btn) {
            // The songs, albums and artists buttons each open the my-music pager and preselect
            // their page by the list class's canonical name.
            uxFragment = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic)uxFragment).selectPage(SongsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_albums_btn) {
            uxFragment = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic)uxFragment).selectPage(AlbumsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_artists_btn) {
            uxFragment = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic)uxFragment).selectPage(ArtistsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_nowplaying) {
            ((MainTabbedActivity) DashboardInfoClickListener.this.fragment.getActivity()).getPlaybackController().showNowPlaying();

        } else if (id == R.id.dashboard2_info_row_library) {
            // The library row opens the same pager on the artists page, as the artists button
            // does.
            uxFragment = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic)uxFragment).selectPage(ArtistsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_shares_btn) {
            // With no signed-in user, uxFragment stays null and the click does nothing.
            if (DashboardInfoClickListener.this.fragment.info.hasUser()) {
                uxFragment = new ViewPagerFragmentProfile();
            }

        } else if (id == R.id.dashboard2_info_fans_btn) {
            if (DashboardInfoClickListener.this.fragment.info.hasUser()) {
                uxFragment = new FansActivity();
            }

        } else if (id == R.id.dashboard2_info_muses_btn) {
            if (DashboardInfoClickListener.this.fragment.info.hasUser()) {
                uxFragment = new MusesActivity();
            }

        } else if (id == R.id.dashboard2_info_news) {
            if (DashboardInfoClickListener.this.fragment.info.hasUser()) {
                uxFragment = new ViewPagerFragmentProfile();
                ((ViewPagerFragmentProfile)uxFragment).selectPage(NewsActivity.class.getCanonicalName(), null);
            }

        } else if (id == R.id.dashboard2_info_signin_btn) {
            // Login starts only when nobody is signed in; uxFragment stays null in both cases.
            if (!DashboardInfoClickListener.this.fragment.info.hasUser()) {
                ((MainTabbedActivity) DashboardInfoClickListener.this.fragment.getActivity()).getLoginHelper().login(DashboardInfoClickListener.this.fragment);
            }

        } else if (id == R.id.dashboard2_info_row_profile) {
            // With no user, the profile row acts as sign-in. With a user it opens the profile, on
            // the news page only when news info exists and its count is above zero.
            if (!DashboardInfoClickListener.this.fragment.info.hasUser()) {
                uxFragment = null;
                ((MainTabbedActivity) DashboardInfoClickListener.this.fragment.getActivity()).getLoginHelper().login(DashboardInfoClickListener.this.fragment);

            } else {
                uxFragment = new ViewPagerFragmentProfile();
                if (DashboardInfoClickListener.this.fragment.info.hasNewsInfo() && DashboardInfoClickListener.this.fragment.info.newsCount>0) {
                    ((ViewPagerFragmentProfile)uxFragment).selectPage(NewsActivity.class.getCanonicalName(), null);
                }
            }

        } else if (id == R.id.dashboard2_info_radiofavorites_btn) {
            // Favorites open only when radio info is loaded and lists at least one favorite;
            // otherwise the radio main screen opens.
            if (DashboardInfoClickListener.this.fragment.info.hasRadioInfo() && DashboardInfoClickListener.this.fragment.info.favoriteCount>0) {
                uxFragment = new FavoritesListActivity();
            } else {
                uxFragment = new ShoutCastMainActivity();
            }

        } else if (id == R.id.dashboard2_info_row_radio) {
            uxFragment = new ShoutCastMainActivity();

        } else {
            return;
        }

        // open the new activity if any
        if (uxFragment != null) {
            // uxFragment is null after now playing, after login, or after user-only buttons with
            // no user, so nothing is pushed in those cases.
            DashboardInfoClickListener.this.fragment.getPager().push(uxFragment);
        }
    }
}
