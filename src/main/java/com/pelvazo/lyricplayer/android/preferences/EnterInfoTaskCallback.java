/*
 * Reports the handle lookup back to EnterInfoActivity through onHandleChecked: false when the
 * lookup starts or fails, and the holder's flag on success. onFinish clears pendingTask, so the
 * next check begins with no task referenced.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.FlagHolder;

final class EnterInfoTaskCallback implements ResultCallback
{

    final EnterInfoTaskRunnable task;

    EnterInfoTaskCallback(EnterInfoTaskRunnable task)
    {
        this.task = task;
    }

    @Override
    public final void onStart()
    {
        EnterInfoActivity.onHandleChecked(this.task.activity, false);
    }

    @Override
    public final void onSuccess(Object result, String uid)
    {
        // The result is cast to FlagHolder; any other type would throw ClassCastException.
        FlagHolder holder = (FlagHolder) result;
        EnterInfoActivity.onHandleChecked(this.task.activity, holder.isFlagged());
    }

    @Override
    public final void onError(NetworkDataError error, int code)
    {
        EnterInfoActivity.onHandleChecked(this.task.activity, false);
    }

    @Override
    public final void onFinish()
    {
        this.task.activity.pendingTask = null;
    }
}
