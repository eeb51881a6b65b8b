/*
 * Lookup table from each DashboardSpecialView ordinal to a small case number, built once in a
 * static initializer so that code can switch on the enum through plain ints.
 */
package com.pelvazo.lyricplayer.android.home;

final class DashboardSpecialViewMapping {

    /**
     * Indexed by ordinal(); a constant not assigned below keeps the default 0.
     */
    static final int $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView[];

    static  {
        $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView = new int[DashboardSpecialView.values().length];
        // Each assignment is guarded on its own, so a NoSuchFieldError for one constant leaves
        // that slot at 0 while the others are still filled.
        try {
            $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView[DashboardSpecialView.GENERAL_HORZ.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView[DashboardSpecialView.GENERAL.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) { }
        try {
            $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView[DashboardSpecialView.FEED_SELECTOR_FIXED.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) { }
        try {
            $SwitchMap$com$pelvazo$lyricplayer$android$home$DashboardSpecialView[DashboardSpecialView.FEED_SELECTOR.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror3) { }
    }
}
