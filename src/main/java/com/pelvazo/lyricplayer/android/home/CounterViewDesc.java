/*
 * Maps each dashboard counter to three resources: the view that shows its number, the view that
 * shows its label, and the plural string used to word that label. DashboardHelper.setCounter reads
 * all three fields for the counter it is given.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringCountIds;

enum CounterViewDesc
{
    SONG    (IdRes.dashboard2_info_songs_count, IdRes.dashboard2_info_songs_count_label, StringCountIds.N_dashboard_songs),
    ALBUM   (IdRes.dashboard2_info_albums_count, IdRes.dashboard2_info_albums_count_label, StringCountIds.N_dashboard_albums),
    ARTIST  (IdRes.dashboard2_info_artists_count, IdRes.dashboard2_info_artists_count_label, StringCountIds.N_dashboard_artists),
    SHARE   (IdRes.dashboard2_info_shares_count, IdRes.dashboard2_info_shares_count_label, StringCountIds.N_dashboard_shares),
    FAN     (IdRes.dashboard2_info_fans_count, IdRes.dashboard2_info_fans_count_label, StringCountIds.N_dashboard_followers),
    MUSE    (IdRes.dashboard2_info_muses_count, IdRes.dashboard2_info_muses_count_label, StringCountIds.N_dashboard_following),
    NEWS    (IdRes.dashboard2_info_news_count, IdRes.dashboard2_info_news_count_label, StringCountIds.N_dashboard_notifications),
    RADIO_FAVORITE(IdRes.dashboard2_info_radiofavorites_count, IdRes.dashboard2_info_radiofavorites_count_label, StringCountIds.N_dashboard_favorites);

    public final int countViewId;
    public final int labelViewId;
    /**
     * Passed to getQuantityString together with the count, so the label agrees in number with the
     * figure shown. The label view itself may be absent from a layout, and then only the number is
     * set.
     */
    public final int pluralResId;

    private CounterViewDesc(int countViewId, int labelViewId, int pluralResId)
    {
        this.countViewId = countViewId;
        this.labelViewId = labelViewId;
        this.pluralResId = pluralResId;
    }
}
