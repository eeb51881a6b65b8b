package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.resources.Dimens;

/**
 * Each constant is resolved once to whole pixels in the DashboardDrawingParams constructor, so new
 * constants are loaded automatically.
 */
enum DashboardDrawingParams$SizeDesc {
    PADDING(Dimens.dashboard2_padding),
    PADDING_BTN(Dimens.dashboard2_padding_btn),
    PADDING_CELL(Dimens.dashboard2_info_cell_padding),
    PADDING_LEFTCOL_LEFT(Dimens.dashboard2_info_leftcol_padding_left),
    PADDING_LEFTCOL_RIGHT(Dimens.dashboard2_info_leftcol_padding_right),
    PADDING_CELL_BACK(Dimens.dashboard2_info_cell_back_padding),
    PADDING_NEWS(Dimens.dashboard2_info_news_padding),
    NOW_PLAYING_INDICATOR_WIDTH(Dimens.playing_indic_natural_width);

    public final int resId;
    DashboardDrawingParams$SizeDesc(int resId) {
        this.resId = resId;
    }
}
