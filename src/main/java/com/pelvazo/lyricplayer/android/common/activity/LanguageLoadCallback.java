/*
 * Receives the outcome of a cache load of language data and passes it to the selection activity.
 * The result list is shown, and errors and the start notice are ignored. The finished notice
 * clears the activity's stored request.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

import java.util.ArrayList;

final class LanguageLoadCallback implements CacheCallback {
    LanguageLoadCallback(LanguageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onResult(Object result) {
        // The result is cast unchecked to a raw ArrayList.
        final ArrayList languages = (ArrayList) result;
        LanguageSelectionActivity.showLanguages(activity, languages);
    }

    @Override
    public void onError(NetworkDataError error, int code) {
    }

    @Override
    public void onFinished() {
        // The load is done, so there is no request left to cancel.
        LanguageSelectionActivity.clearLanguageRequest(activity);
    }

    final LanguageSelectionActivity activity;
}
