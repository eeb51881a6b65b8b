/*
 * Enumerates kinds of special dashboard view, each holding a layout resource id in resId, while
 * count gives the number of kinds.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.resources.Layouts;

public enum DashboardSpecialView {
    GENERAL(Layouts.alias_dashboard2_info), // 0
    GENERAL_HORZ(Layouts.dashboard2_info_horz), // 1
    /**
     * FEED_SELECTOR and FEED_SELECTOR_FIXED share one layout and differ only as constants.
     */
    FEED_SELECTOR(Layouts.dashboard2_feedselector), // 2
    FEED_SELECTOR_FIXED(Layouts.dashboard2_feedselector), // 3
    RETRY(Layouts.dashboard2_retry), // 4
    EXPANDING(Layouts.dashboard2_expanding) // 5
    ;

    public final int resId;

    DashboardSpecialView(int resId) {
            this.resId = resId;
    }

    public static final int count = values().length;
}
