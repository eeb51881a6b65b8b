package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.resources.Dimens;

/**
 * Constant names double as view tags matched in applyScaling, so renaming one stops layouts tagged
 * with the old name from scaling.
 */
enum DashboardDrawingParams$FontDesc {
    MAIN("sans-serif-light", false, Dimens.dashboard2_fontsize_main),
    THIN("sans-serif-light", false, Dimens.dashboard2_fontsize_thin),
    TABS("sans-serif", false, Dimens.dashboard2_fontsize_tabs),
    /**
     * Uses the thin size resource, but bold.
     */
    THICK("sans-serif", true, Dimens.dashboard2_fontsize_thin),
    THICK_TABLET("sans-serif-light", false, Dimens.dashboard2_fontsize_thick_tablet),
    NEWS("sans-serif", true, Dimens.dashboard2_fontsize_news);

    public final String typeface;
    public final boolean bold;
    public final int sizeResId;

    DashboardDrawingParams$FontDesc(String typeface, boolean bold, int sizeResId) {
        this.typeface = typeface;
        this.bold = bold;
        this.sizeResId = sizeResId;
    }
}
