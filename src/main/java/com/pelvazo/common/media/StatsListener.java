/*
 * Notified by StatsLoadTask after a successful load replaces the manager's stats.
 */
package com.pelvazo.common.media;

public interface StatsListener {
    public void onStatsChanged();
}
