/*
 * Base for history lists that use the songbox_list layout, the progress_zone header view and
 * header flags 1, with the footer turned off. Subclasses cannot override the final getters.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

public abstract class PullToRefreshHistoryAbs extends HistoryActivityAbs {

    protected int getHeaderFlags() {
        return 1;
    }

    public final int getLayoutId() {
        return Layouts.songbox_list;
    }

    public final int getHeaderViewId() {
        return IdRes.progress_zone;
    }

    public final boolean isFooterEnabled() {
        return false;
    }
}
