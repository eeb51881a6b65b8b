/*
 * Receives the availability lookup started by ChangeNameRunnable and passes a flag to
 * ChangeScreenNameActivity.onHandleChecked. The flag is the FlagHolder's value on success, and
 * false both when the lookup starts and when it fails.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.FlagHolder;

final class HandleCheckCallback implements ResultCallback {
    final ChangeNameRunnable runnable;
    HandleCheckCallback(ChangeNameRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final void onSuccess(final Object data, final String context) {
        final FlagHolder holder = (FlagHolder) data;
        
        ChangeScreenNameActivity.onHandleChecked(runnable.activity, holder.isFlagged());
    }
    
    @Override
    public final void onStart() {
        ChangeScreenNameActivity.onHandleChecked(runnable.activity, false);
    }
    
    @Override
    public final void onError(final NetworkDataError error, final int context) {
        ChangeScreenNameActivity.onHandleChecked(runnable.activity, false);
    }
    
    @Override
    public final void onFinish() {
        // Clearing pendingTask on finish means the next ChangeNameRunnable run has no task to
        // cancel.
        runnable.activity.pendingTask = null;
    }
}
