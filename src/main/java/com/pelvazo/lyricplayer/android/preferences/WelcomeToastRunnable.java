package com.pelvazo.lyricplayer.android.preferences;

import android.widget.Toast;

import com.pelvazo.lyricplayer.resources.StringResources;

final class WelcomeToastRunnable implements Runnable
{

    final EnterInfoRequestCallback callback;

    WelcomeToastRunnable(EnterInfoRequestCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // Nothing happens once the activity is no longer added. Verified users also get the OK
        // result, and complete is called either way.
        if (this.callback.activity.isAdded())
        {
            Toast.makeText(EnterInfoActivity.getActivityContext(this.callback.activity), StringResources.welcome_to_pelvazo, Toast.LENGTH_LONG).show();

            if (this.callback.activity.getTaskRunner().isVerified())
            {
                EnterInfoActivity.sendOkResult(this.callback.activity);
            }

            this.callback.activity.complete();
        }
    }
}
