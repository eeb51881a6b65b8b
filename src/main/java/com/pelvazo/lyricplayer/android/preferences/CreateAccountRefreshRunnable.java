package com.pelvazo.lyricplayer.android.preferences;

final class CreateAccountRefreshRunnable implements Runnable
{

    final CreateAccountActivity activity;

    CreateAccountRefreshRunnable(CreateAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Runs when the log-in with the new account has finished; the screen then closes, or shows
        // the error, only while it is still added.
        if (this.activity.isAdded())
        {
            CreateAccountActivity.onLoginFinished(this.activity);
        }
    }
}
