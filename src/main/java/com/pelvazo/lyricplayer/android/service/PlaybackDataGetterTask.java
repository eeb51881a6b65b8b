/*
 * Base async task for work on behalf of a ServicePlaybackDataGetter, keeping the getter and its
 * application context. releaseGetter drops the getter reference so that a running task can be
 * detached from it.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Context;

import com.pelvazo.common.AsyncResult;

abstract class PlaybackDataGetterTask<Result> extends com.pelvazo.common.task.AsyncTaskBase<Void, Void, AsyncResult<Result>> {
  protected ServicePlaybackDataGetter getter;
  protected Context context;

  public PlaybackDataGetterTask(ServicePlaybackDataGetter getter) {
    this.getter = getter;
    // The context is captured at construction, so it stays available after releaseGetter clears
    // the getter.
    this.context = this.getter.getApplicationContext();
  }

  public final void releaseGetter() {
     this.getter = null;
  }
}
