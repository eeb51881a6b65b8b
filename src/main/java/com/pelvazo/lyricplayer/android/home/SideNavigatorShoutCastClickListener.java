/*
 * Click handler that pushes a new ShoutCastMainActivity screen onto the navigator's pager and then
 * closes the side menu.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastMainActivity;

final class SideNavigatorShoutCastClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorShoutCastClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A new instance is built on each click, so repeated taps stack separate screens.
        ShoutCastMainActivity act = new ShoutCastMainActivity();
        this.fragment.getPager().pushFragment(act);
        this.fragment.closeSideMenu();
    }
}
