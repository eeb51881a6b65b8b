/*
 * Cache callback for a module data list load. It hands the result's modules and version to the
 * fragment's view pager and clears the fragment's pending-load reference when finished.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.ModuleDataList;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

/**
 * Executed when the module data list method completes.
 */
final class ModuleSongLoadCallback implements CacheCallback {
    final ModuleViewPagerFragment fragment;
    final Song song;

    ModuleSongLoadCallback(ModuleViewPagerFragment fragment, Song song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResult(Object result) {
        // The result must be a ModuleDataList; any other type throws ClassCastException here.
        ModuleDataList response = (ModuleDataList) result;
        fragment.setViewPagerModules(response.getModules(), response.getVersion());
    }

    @Override
    public void onError(NetworkDataError error, int e) {
    }

    @Override
    public void onFinished() {
        // onStarted and onError do nothing, so this reset of the pending load is the callback's
        // only cleanup.
        fragment.pendingModuleLoad = null;
    }
}
