/*
 * The value passed to set is ignored; each call makes the dashboard fragment refresh its dashboard
 * info.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

final class DashboardRefreshListener implements ValueSetter {
    final DashboardFragment fragment;
    DashboardRefreshListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void set(Object value) {
        DashboardRefreshListener.this.fragment.refreshDashboardInfo();
    }
}
