/*
 * Handles clicks on the dashboard info rows by view id. Most ids build a Fragment for the
 * activity's pager to attach, while the now-playing ids open the playback controller's now-playing
 * view and the sign-in id starts a login. The shares, fans, muses and news branches check
 * helper.info.hasUser() first and return without acting when there is no user. The profile row
 * instead asks for a login in that case. The profile-row and radio-favorites branches also pick
 * their target page from the news and favorite counts held in helper.info.
 */
package com.pelvazo.lyricplayer.android.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvazo.lyricplayer.R;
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

final class DashboardHelperInfoClickListener implements View.OnClickListener {

    final DashboardHelper helper;

    DashboardHelperInfoClickListener(DashboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's resource id is matched against the dashboard2_info ids below in
        // order, and the first match wins.
        int id = v.getId();
        new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id));

        // Stays null in the now-playing and sign-in branches, so the attach step at the end is
        // skipped for them.
        Fragment next = null;
        if (id == R.id.dashboard2_info_songs) {
            // Each library branch creates a fresh ViewPagerFragmentMyMusic and preselects a page
            // by the canonical class name of its list activity.
            next = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic) next).selectPage(SongsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_albums) {
            next = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic) next).selectPage(AlbumsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_artists) {
            next = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic) next).selectPage(ArtistsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_nowplaying || id == R.id.dashboard2_info_nowplaying_radio) {
            this.helper.activity.getPlaybackController().showNowPlaying();

        } else if (id == R.id.dashboard2_info_row_library) {
            // The library row preselects the same artists page as the artists id.
            next = new ViewPagerFragmentMyMusic();
            ((ViewPagerFragmentMyMusic) next).selectPage(ArtistsListActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_shares) {
            // Without a user the click is dropped: nothing is attached and no login is started.
            if (!this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - shares - not logged in");
                return;
            }

            next = new ViewPagerFragmentProfile();

        } else if (id == R.id.dashboard2_info_fans) {
            if (!this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - fans - not logged in");
                return;
            }

            next = new FansActivity();

        } else if (id == R.id.dashboard2_info_muses) {
            if (!this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - muses - not logged in");
                return;
            }

            next = new MusesActivity();

        } else if (id == R.id.dashboard2_info_news) {
            if (!this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - news - not logged in");
                return;
            }

            next = new ViewPagerFragmentProfile();
            ((ViewPagerFragmentProfile) next).selectPage(NewsActivity.class.getCanonicalName(), null);

        } else if (id == R.id.dashboard2_info_signin) {
            // Ignored when already logged in. Otherwise the login is asked for on behalf of
            // asFragment().
            if (this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - signin - logged in");
                return;
            }

            this.helper.activity.getFragmentHelper().login(this.helper.callbacks.asFragment());

        } else if (id == R.id.dashboard2_info_row_profile) {
            if (!this.helper.info.hasUser()) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - profile row - not logged in");

                // Unlike the shares, fans, muses and news rows, a missing user here triggers the
                // same login as the sign-in id.
                this.helper.activity.getFragmentHelper().login(this.helper.callbacks.asFragment());
                return;
            }

            next = new ViewPagerFragmentProfile();

            // The news page is preselected only when news info exists and newsCount is positive;
            // with a newsCount of 0 the profile opens on its default page.
            if (!this.helper.info.hasNewsInfo() || this.helper.info.newsCount <= 0) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - profile row - logged in - no news");
            } else {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - profile row - logged in - has news");
                ((ViewPagerFragmentProfile) next).selectPage(NewsActivity.class.getCanonicalName(), null);

            }

        } else if (id == R.id.dashboard2_info_radiofavorites) {
            // Without radio info, or with a favoriteCount of 0, the station browser opens; with,
            // say, 3 favorites the favorites list opens instead.
            if (!this.helper.info.hasRadioInfo() || this.helper.info.favoriteCount <= 0) {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - favorite radios - nothing");

                next = new ShoutCastMainActivity();

            } else {
                new StringBuilder("DashboardHelper::mInfoClickListener::onClick: id=").append(Integer.toHexString(id))
                        .append(" - favorite radios - has them");

                next = new FavoritesListActivity();
            }

        } else if (id == R.id.dashboard2_info_row_radio) {
            next = new ShoutCastMainActivity();

        } else {
            // Ids not listed above return here, before the attach step.
            new StringBuilder("DashboardHelper::mInfoClickListener::onClick: unhandled id=")
                    .append(Integer.toHexString(id));
            return;
        }

        if (next != null) {
            // Every non-null choice, whatever its class, is attached through the activity's pager.
            this.helper.activity.getPager().attachFragment(next);
        }
    }
}
