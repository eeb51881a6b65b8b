package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

/**
 * One reshare waiting in ReshareHelper's queue: the item's history id, the share id it is reshared
 * as (title), and the screen it was asked from (may be null).
 */
final class ReshareRequest {

  final String historyId;

  final String title;

  final PelvaZoAnalytics.TwAnalyticScreen screen;

  ReshareRequest(String historyId, String title, PelvaZoAnalytics.TwAnalyticScreen screen) {
    this.historyId = historyId;
    this.title = title;
    this.screen = screen;
  }

  @Override
  public final String toString() {
    return "{historyId=" + historyId + " title=" + title + " screen=" + screen + "}";
  }
}
